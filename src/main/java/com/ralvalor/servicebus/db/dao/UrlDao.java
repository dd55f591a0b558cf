/*
 * Declares the two writes on the urls table: insertUrl replaces any row with the same primary key,
 * and deleteAll empties the whole table.
 */
package com.ralvalor.servicebus.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.ralvalor.servicebus.db.entity.UrlEntity;

@Dao
public interface  UrlDao {

    /**
     * 插入或替换
     * @param urlEntity 要插入的对象
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUrl(UrlEntity urlEntity);

    @Query("DELETE FROM urls")
    void deleteAll();
}
