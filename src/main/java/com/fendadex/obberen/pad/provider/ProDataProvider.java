/*
 * Serves one cross-process call. A client passes METHOD_QUERY_MEMORY to call and gets back
 * whatever bundle AppConfigStore.save builds in this process. Every other method name goes to the
 * platform default. The table operations are stubs that return null or 0, so query, insert, update
 * and delete never read or change any data.
 */
package com.fendadex.obberen.pad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.torravio.AppConfigStore;

/**
 * Hands the main process's app config to other processes: call("query_memory_field_holder")
 * returns it as a bundle. Nothing else is served.
 */
public class ProDataProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.obberen.wonderparent.pro.prodata";
    public static final String METHOD_QUERY_MEMORY = "query_memory_field_holder";

    /**
     * Builds the content URI from AUTHORITY with no path, which is all ContentResolver.call needs.
     * AUTHORITY must match the authority the provider is declared under, or calls never reach this
     * class.
     */
    public static Uri getUri() {
        return Uri.parse("content://" + AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Returns true with no setup, so the provider is usable as soon as the system creates it.
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (METHOD_QUERY_MEMORY.equals(method)) {
            // What the bundle holds depends entirely on AppConfigStore.save, and this class adds
            // nothing to it.
            return AppConfigStore.save();
        }
        // An unrecognised method name falls through to the ContentProvider default.
        return super.call(method, arg, extras);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No cursor is ever returned, so clients must use call to get data.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
