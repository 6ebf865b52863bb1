/*
 * Caches one platform JSON string per account in the platform_table SQLite table. The steps mirror
 * the contacts cache: each call creates a SchoolDB helper, opens a database, and closes the cursor
 * and the database before returning. insertOrUpdata decides between update and insert by first
 * querying for the account, and query turns the first matching row into a PlatformCache or returns
 * null.
 */
package com.ralsarex.mobile72.qh.datasource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsarex.mobile72.qh.datasource.database.SchoolDB;

public class PlatformCacheDao {
    Context mContext;
    
    public PlatformCacheDao(Context context){
        this.mContext = context;
    }
    
    public void insertOrUpdata(String json,String account){
        SchoolDB dbHelper = new SchoolDB(mContext);
       SQLiteDatabase db=  dbHelper.getWritableDatabase();
       // A row for this account means update; none means insert. account_name is the only key
       // used.
       Cursor cs=db.query("platform_table", null, "account_name=? ", new String[] { account }, null, null, null, null);
      if(cs.moveToNext())
      {
          ContentValues values = new ContentValues();
          values.put("platform_json", json);
          // Only platform_json changes; account_name is already correct on the matched rows.
          db.update("platform_table", values, "account_name=?", new String[] { account });
      }else{
          ContentValues values = new ContentValues();
          values.put("platform_json", json);
          values.put("account_name", account);
          db.insert("platform_table", null, values);
      }
      cs.close();
      db.close();
    }
     public PlatformCache query(String account){
         PlatformCache platformCache=null;
          SchoolDB dbHelper = new SchoolDB(mContext);
            SQLiteDatabase db=  dbHelper.getReadableDatabase();
            Cursor cursor = db.query("platform_table", null, "account_name=? ",  new String[] { account }, null,null,null,null);
            if(cursor.moveToNext()){
                String jsonString = cursor.getString(cursor.getColumnIndex("platform_json"));
                String accountnameString = cursor.getString(cursor.getColumnIndex("account_name"));
                // Only the account and JSON columns are read, so the returned object's time field
                // is null.
                platformCache=new PlatformCache(accountnameString, jsonString);
            }
            cursor.close();
            db.close();
            return platformCache;
         
     }
}
