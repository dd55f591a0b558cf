/*
 * Implements UrlDao against a RoomDatabase: the constructor prepares an insertion adapter and a
 * shared delete statement once, and each DAO method wraps its statement in a transaction that
 * commits only when setTransactionSuccessful runs before endTransaction.
 */
package com.ralvalor.servicebus.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.ralvalor.servicebus.db.entity.UrlEntity;

@SuppressWarnings("unchecked")
public class UrlDao_Impl implements UrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUrlEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUrlEntity = new EntityInsertionAdapter<UrlEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `urls`(`resourceId`,`regionalismCode`,`resourceServiceType`,`resourceAddress`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlEntity value) {
        // A null getter is bound as SQL NULL instead of going to bindString; positions 1 to 4
        // follow the column order in the INSERT text above.
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
        if (value.getRegionalismCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegionalismCode());
        }
        if (value.getResourceServiceType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResourceServiceType());
        }
        if (value.getResourceAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM urls";
        return _query;
      }
    };
  }

  @Override
  public void insertUrl(UrlEntity urlEntity) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlEntity.insert(urlEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
