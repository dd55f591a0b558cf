/*
 * Presents a cursor with no rows and no columns, relying on AbstractCursor for positioning and
 * movement.
 */
package com.ralvalor.servicebus.utils;

import android.database.AbstractCursor;

public class MyCursor extends AbstractCursor {


    /**
     * With a count of 0, AbstractCursor's moves never reach a row, so ordinary iteration never
     * calls the getters below, each of which returns null, 0 or false.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String[] getColumnNames() {
        return new String[0];
    }

    @Override
    public String getString(int column) {
        return null;
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
