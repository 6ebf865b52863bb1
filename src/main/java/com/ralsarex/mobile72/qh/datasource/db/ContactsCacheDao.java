/*
 * Stores and reads one cached contacts JSON string per account in the contacts_table SQLite table.
 * Each call opens its own database through a new SchoolDB helper and closes it before returning,
 * so only the Context is kept between calls. insertOrUpdata writes the JSON, and query reads it
 * back into a ContactsCache, so a query made before any write for that account returns null.
 */
package com.ralsarex.mobile72.qh.datasource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsarex.mobile72.qh.datasource.database.SchoolDB;

public class ContactsCacheDao {
    
    Context mContext;
    
    public ContactsCacheDao(Context context){
        this.mContext=context;
    }
    public void insertOrUpdata(String json,String account){
        SchoolDB dbHelper = new SchoolDB(mContext);
       SQLiteDatabase db=  dbHelper.getWritableDatabase();
       // This is an existence check. A matching row leads to an update and no match leads to an
       // insert, so rows are keyed only by account_name.
       Cursor cs=db.query("contacts_table", null, "account_name=? ", new String[] { account }, null, null, null, null);
      if(cs.moveToNext())
      {
          ContentValues values = new ContentValues();
          values.put("contacts_json", json);
          // Only the JSON column is rewritten, and every row whose account_name matches receives
          // the new value.
          db.update("contacts_table", values, "account_name=?", new String[] { account });
      }else{
          ContentValues values = new ContentValues();
          values.put("contacts_json", json);
          values.put("account_name", account);
          db.insert("contacts_table", null, values);
      }
      cs.close();
      db.close();
    }
     public ContactsCache query(String account){
         ContactsCache contactsCache=null;
          SchoolDB dbHelper = new SchoolDB(mContext);
            SQLiteDatabase db=  dbHelper.getReadableDatabase();
            Cursor cursor = db.query("contacts_table", null, "account_name=? ",  new String[] { account }, null,null,null,null);
            // Only the first matching row is read. With no match, contactsCache stays null and
            // null is returned.
            if(cursor.moveToNext()){
                String jsonString = cursor.getString(cursor.getColumnIndex("contacts_json"));
                String accountnameString = cursor.getString(cursor.getColumnIndex("account_name"));
                contactsCache=new ContactsCache(accountnameString, jsonString);
            }
            cursor.close();
            db.close();
            return contactsCache;
         
     }
}
