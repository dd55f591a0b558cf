/*
 * Carries the two request fields, resourceId and regionalismCode, that UrlConverterApi posts in
 * its request bodies; it has no Room annotations and maps to no table.
 */
package com.ralvalor.servicebus.db.entity;

public class RequestUrlEntity {
    private String resourceId;
    private String regionalismCode;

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
}
