package com.solrerel.advogadoag.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/*
 * Provider vazio exigido pelo framework de sincronização (authority com.solrerel.advogadoag.provider):
 * os dados ficam no banco local, lido e gravado diretamente pelo SyncAdapter.
 */
public class SyncProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Reports a successful load. There is nothing to open, because this provider holds no
        // data.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every call returns null, and insert, update and delete report 0 rows, so nothing is read
        // or written through this authority.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
