/*
 * Maps one row of the Room table urls, keyed by resourceId; UrlDao_Impl binds its four getters in
 * field order into INSERT OR REPLACE, and UrlConverterApi returns it from both endpoints.
 */
package com.ralvalor.servicebus.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "urls")
public class UrlEntity {

    /**
     * As the primary key, a second insert with an equal resourceId replaces the earlier row, and
     * NonNull marks that this column must hold a value.
     */
    @PrimaryKey  @NonNull
    private String resourceId;

    private String regionalismCode;

    private String resourceServiceType;

    private String resourceAddress;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getRegionalismCode() {
        return regionalismCode;
    }

    public void setRegionalismCode(String regionalismCode) {
        this.regionalismCode = regionalismCode;
    }

    public String getResourceServiceType() {
        return resourceServiceType;
    }

    public void setResourceServiceType(String resourceServiceType) {
        this.resourceServiceType = resourceServiceType;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }
}
