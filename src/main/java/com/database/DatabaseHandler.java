/*
 * Keeps notifications and health bulletins in a local SQLite database with two tables whose
 * columns are all non-null text. Each save method inserts one row from a bean with no duplicate
 * check. Each list method reads every row with SELECT * and maps columns by position, so the
 * column order in onCreate must match those indices. A notification's status column is compared
 * against "0" and set to '1' by setNotificationRead for every row with the given id. Notification
 * timestamps are stored as seconds in text and turned into a formatted date only when read back.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinorix.beans.HealthBulletinBean;
import com.brinorix.beans.NotificationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * onCreate runs only when the database file is first made, and onUpgrade is empty, so raising
	 * this number changes no existing table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "healthonphone";

	private String TABLE_HEALTH_BULLETIN = "tbl_healthBulletin";
	private String FLD_HEALTH_BULLETIN_ID = "health_bulletin_id";
	private String FLD_HEALTH_BULLETIN_TXT = "health_bulletin_txt";
	private String FLD_HEALTH_BULLETIN_IMAGE = "health_bulletin_image";
	private String FLD_HEALTH_BULLETIN_DATE = "health_bulletin_date";

	

	private String TABLE_NOTIFICATION = "tbl_notification";
	private String FLD_NOTIFICATION_SCREEN_ID = "notification_screen_id";
	private String FLD_NOTIFICATION_TITLE = "notification_title";
	private String FLD_NOTIFICATION_URL = "notification_url";
	private String FLD_NOTIFICATION_MESSAGE = "notification_message";
	private String FLD_NOTIFICATION_ID = "notification_id";
	private String FLD_NOTIFICATION_TIMESTAMP = "notification_timestamp";
	private String FLD_NOTIFICATION_STATUS = "notification_status";
	

	/**
	 * Replaced with a new list on each getHealthBulletinList call, and that same object is what
	 * the call returns.
	 */
	private ArrayList<HealthBulletinBean> list = null;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * on create of the database , this is called
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Columns are created in the order id, text, image, date, which are indices 0 to 3 in
		// getHealthBulletinList.
		String queryHealthBulletin = "create table if not exists "
				+ TABLE_HEALTH_BULLETIN + "( " + FLD_HEALTH_BULLETIN_ID
				+ " text not null, " + FLD_HEALTH_BULLETIN_TXT
				+ " text not null , " + FLD_HEALTH_BULLETIN_IMAGE
				+ " text not null , " + FLD_HEALTH_BULLETIN_DATE
				+ " text not null );";

		db.execSQL(queryHealthBulletin);
		
		/* Notification */
		
		String queryNotification = "create table if not exists "+
				TABLE_NOTIFICATION + "( "+
				FLD_NOTIFICATION_SCREEN_ID 	+ " text not null, "+
				FLD_NOTIFICATION_TITLE 		+ " text not null , "+
				FLD_NOTIFICATION_URL 		+ " text not null , "+
				FLD_NOTIFICATION_MESSAGE 	+ " text not null , "+
				FLD_NOTIFICATION_ID 	    + " text not null  , "+
				FLD_NOTIFICATION_TIMESTAMP  + " text not null   , "+
				FLD_NOTIFICATION_STATUS     + " text not null );";
				
		 // Column order here fixes the indices getNotification uses: screen id 0, title 1, url 2,
		 // message 3, notification id 4, timestamp 5, status 6.
		 db.execSQL(queryNotification);
	}
	/* Notification*/
	
	public void saveNotification(NotificationBean notification)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(FLD_NOTIFICATION_SCREEN_ID, notification
				.getScreenID());
		contentValues.put(FLD_NOTIFICATION_TITLE, notification.getTitle());
		contentValues.put(FLD_NOTIFICATION_URL, notification.getUrl());
		contentValues.put(FLD_NOTIFICATION_MESSAGE, notification.getMessage());
		contentValues.put(FLD_NOTIFICATION_ID, notification
				.getNotification_id());
		contentValues.put(FLD_NOTIFICATION_TIMESTAMP, notification
				.getTimestamp());
		contentValues.put(FLD_NOTIFICATION_STATUS, notification.getStatus());
		// insert returns -1 instead of throwing when a row breaks a constraint, such as a null
		// bean value in a not-null column; saving the same notification twice yields two rows.
		db.insert(TABLE_NOTIFICATION, null, contentValues);
		
	}
  
	public ArrayList<NotificationBean> getNotification()
	{

		ArrayList<NotificationBean> list = new ArrayList<NotificationBean>();
		SQLiteDatabase db = getReadableDatabase();
		String query = String.format("SELECT * FROM "+TABLE_NOTIFICATION);
		Cursor curser = db.rawQuery(query, null);
		if (curser.moveToFirst()) {
			do {
				NotificationBean model = new NotificationBean();
				model.setScreenID(curser.getString(0));
				model.setTitle(curser.getString(1));
				model.setUrl(curser.getString(2));
				model.setMessage(curser.getString(3));
				model.setNotification_id(curser.getString(4));
				model.setStatus(curser.getString(6));
				// Long.parseLong throws NumberFormatException on a non-numeric stored timestamp,
				// which ends the whole read; a stored 90 is treated as 90 seconds after the epoch
				// before formatting.
				model.setTimestamp(getTimeDate(Long.parseLong(curser.getString(5))));
				list.add(model);
			} while (curser.moveToNext());
			
		}
		curser.close();
		return list;
	}
	
 public  String getNotificationStatus(String notificationID)
 {
	 SQLiteDatabase db = getReadableDatabase();
		String query = String.format("SELECT * FROM "+TABLE_NOTIFICATION+
				" where "+FLD_NOTIFICATION_ID+"=?");
		 // String.valueOf turns a null id into the text "null", so a null argument matches no row
		 // unless that text was stored.
		 Cursor curser = db.rawQuery(query, new String[] { String.valueOf(notificationID) });
		 System.out.println("query>>>"+query);
		// null when the notification has no row
		String status = null;
		if (curser.moveToFirst())
			status = curser.getString(curser.getColumnIndex(FLD_NOTIFICATION_STATUS));
		curser.close();
		System.out.println("statuc>>>"+status);
		return status;
	 
 }
 public void setNotificationRead(String notificationID)
 {
	 SQLiteDatabase db = getReadableDatabase();
		String query = String.format("UPDATE "+TABLE_NOTIFICATION+ " SET "+FLD_NOTIFICATION_STATUS+" ='1' WHERE "+FLD_NOTIFICATION_ID +
				" =?");
		 // rawQuery does not run the statement until the cursor is stepped, so the moveToFirst
		 // below is what performs the update.
		 Cursor curser = db.rawQuery(query, new String[] { String.valueOf(notificationID) });
		curser.moveToFirst();
		curser.close();
	 
 }
 
	public void deleteNotification(String notificationID)
	{
		SQLiteDatabase db = getReadableDatabase();
		// The bound argument keeps the id out of the SQL text; every row with that id is removed.
		db.execSQL("DELETE FROM "+TABLE_NOTIFICATION+" WHERE "+FLD_NOTIFICATION_ID +" = ?",
	                 new Object[] { String.valueOf(notificationID) });
		db.close();
	}
	
	
	//health bulletin 
	public void saveHealthBulletinValue(HealthBulletinBean healthBulletinBean) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(FLD_HEALTH_BULLETIN_ID,
				healthBulletinBean.getHealthBulletinID());
		contentValues.put(FLD_HEALTH_BULLETIN_TXT,
				healthBulletinBean.getHealthBulletinTxt());
		contentValues.put(FLD_HEALTH_BULLETIN_IMAGE,
				healthBulletinBean.getHealthBulletinImg());
		contentValues.put(FLD_HEALTH_BULLETIN_DATE,
				healthBulletinBean.getHealthBulletinDate());
		db.insert(TABLE_HEALTH_BULLETIN, null, contentValues);

	}
	public ArrayList<HealthBulletinBean> getHealthBulletinList() {

		list = new ArrayList<HealthBulletinBean>();
		SQLiteDatabase db = getReadableDatabase();
		String query = String.format("SELECT * FROM "+TABLE_HEALTH_BULLETIN);
		Cursor curser = db.rawQuery(query, null);
		if (curser.moveToFirst()) {
			do {
				HealthBulletinBean model = new HealthBulletinBean();
				model.setHealthBulletinID(curser.getString(0));
				model.setHealthBulletinTxt(curser.getString(1));
				model.setHealthBulletinImg(curser.getString(2));
				model.setHealthBulletinDate(curser.getString(3));
				list.add(model);
			} while (curser.moveToNext());
		}
		curser.close();
		return list;
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	private String getTimeDate(long timeStamp){

	        // hh gives a 12-hour clock and a gives the AM/PM marker, with two spaces between date
	        // and time; the formatter uses the device's default time zone and locale.
	        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  hh:mma");
	        // Stored values are seconds and Date expects milliseconds, so 90 becomes 90000.
	        long timestamp = timeStamp * 1000L;
	        return sdf.format(new Date(timestamp));
	}
	
}
