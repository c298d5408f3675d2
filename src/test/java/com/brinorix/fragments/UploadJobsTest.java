/*
 * Exercises uploading, listing, filtering, sharing and deleting report images under Robolectric,
 * with the test itself playing the camera, the gallery and the person at the screen. A content
 * provider registered under the MediaStore authority holds the files the test writes and hands out
 * ids that map back to them. A camera request is answered by writing the photo into the file at
 * that id. Every test starts with signInWithFather, which fills asha and ravi. Many tests seed
 * reports through report() and read rows through row() after forcing a layout. Uploaded bytes are
 * checked against what the server keeps, fetched through served().
 */
package com.brinorix.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.CustomPhotoGalleryActivity;
import com.brinorix.imageslide.HomeScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UploadJobsTest extends ScreenTest {
	/**
	 * Replaced before each test by giveImageStore, so its files list starts empty in every test.
	 */
	private Images images;

	/**
	 * The device's image store (MediaStore.Images): lists the files the test wrote, newest first,
	 * and takes the scan that the platform makes of the camera's output file before the camera starts.
	 */
	public static class Images extends ContentProvider {
		/**
		 * Holds files in the order they were added. A file's id is its index plus one.
		 */
		final List<File> files = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The caller's columns are used as given, but each row holds an id and then a path, so
			// the query must ask for exactly those two columns in that order.
			MatrixCursor cursor = new MatrixCursor(columns);
			// Rows run from the last file added back to the first, so the newest file comes first.
			// After a.png and then b.png are added, b.png is row 0 with id 2.
			for (int i = files.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] { i + 1, files.get(i).getPath() });
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The platform scans the camera's output file before the camera starts.
			files.add(new File(arg));
			Bundle out = new Bundle();
			// The returned uri ends in files.size(), which is the new file's index plus one. The
			// first scan gives id 1, which the test maps back with files.get(id - 1).
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
			return out;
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void giveImageStore() {
		// The app's statics outlive a test in this JVM; a fresh start shows one person, not "All".
		SelectRelativesFragment.showAllSelected = false;
		// Registers Images for the MediaStore authority, so the app's MediaStore queries and calls
		// in this test reach this instance.
		images = Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
	}

	/** Signs up Asha, gives her a father on the server and logs her in. */
	private HomeScreen signInWithFather() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		// Keeps the server's user ids for later checks and for report(). Ravi is inserted after
		// the sign-up, with Asha as his parent.
		asha = server.store.find("users", "mobile", "9876543210").getString("user_id");
		ravi = server.store.insert("users", "user_id",
				new JSONObject().put("parent_id", asha).put("name", "Ravi Rao").put("relation", "Father")).getString("user_id");
		HomeScreen home = logInAs("9876543210", "secret1");
		// Login counts as done only when both Asha and her father are in the relatives list.
		waitFor(() -> AppConstant.getRelativesList().size() == 2);
		return home;
	}

	/**
	 * Set by signInWithFather and null until it runs.
	 */
	private String asha, ravi;

	private static Fragment shown(HomeScreen home) {
		// This helper does not idle the looper. Callers reach it through waitFor, which repeats
		// the check until it holds.
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void tap(HomeScreen home, View view, Class<?> screen) {
		view.performClick();
		waitFor(() -> screen.isInstance(shown(home)));
	}

	/** Chooses Ravi on the relatives screen that the given view opens. */
	private void chooseFather(HomeScreen home, int id, Class<?> back) {
		// Row 1 of the relatives list is Ravi, as the "Ravi Rao(Father)" checks confirm. After the
		// tap, the test waits for the screen that asked to come back.
		tap(home, home.findViewById(id), RelativesFragment.class);
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		waitFor(() -> back.isInstance(shown(home)));
	}

	/** The row view of a list, laid out as the screen shows it. */
	private static View row(ListView list, int position) {
		// A list that has not been laid out has no child views. Measuring and laying it out at 480
		// by 4000 pixels creates children for the rows that fit. getChildAt counts from the first
		// visible row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position);
	}

	private static void touch(View view, int action, float... xy) {
		// Coordinates come in x,y pairs, one pointer per pair. For example, 50, 100, 250, 100 puts
		// pointer 0 at (50,100) and pointer 1 at (250,100). A trailing odd value is dropped by the
		// division.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xy[2 * i];
			points[i].y = xy[2 * i + 1];
		}
		// The event goes through dispatchTouchEvent with zero times and meta state and a precision
		// of 1, so the view's own touch handling sees it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A PNG of the given width, so that each file can be told apart. */
	private static byte[] image(int width) {
		// Only the width varies, with a fixed height of 40 and a single fill colour, so images of
		// different widths give different bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static File write(File file, byte[] bytes) throws Exception {
		// Creates missing directories, such as DCIM under external storage, before writing.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	private byte[] served(JSONObject record) throws Exception {
		String url = record.getString("file_url");
		// The server keeps files by the last path segment of file_url, so "a/b/report_3.png" is
		// fetched as "report_3.png".
		return server.file(url.substring(url.lastIndexOf('/') + 1));
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert dialog has appeared or the latest one is dismissed, so
		// waitFor keeps polling until the message shows.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	@Test
	public void takePhotoFillFormAndUpload() throws Exception {
		HomeScreen home = signInWithFather();
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.upload_via_camera);

		// The test plays the camera: it writes the photo where the app asked and answers.
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The id at the end of EXTRA_OUTPUT is the one Images handed out when the scan was made.
		// That id minus one is the index of the file where the photo must go.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] photo = image(60);
		write(images.files.get((int) ContentUris.parseId(output) - 1), photo);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> shown(home) instanceof UploadDetailReportFragment);
		assertNotNull(((ImageView) home.findViewById(R.id.image)).getDrawable());

		type(home, R.id.report_name, "Chest X-Ray");
		type(home, R.id.report_type, "X-Ray");
		type(home, R.id.note, "after the fall");
		chooseFather(home, R.id.reportfor, UploadDetailReportFragment.class);
		assertEquals("Ravi Rao(Father)", ((TextView) home.findViewById(R.id.reportfor)).getText().toString());

		// 30 February 2024 does not exist, so the upload is refused with "invalid date" and no
		// record is stored.
		type(home, R.id.date, "30");
		type(home, R.id.month, "February");
		type(home, R.id.year, "2024");
		click(home, R.id.upload);
		assertEquals("invalid date", ShadowToast.getTextOfLatestToast());

		// Only the day and month are retyped. The year 2024 stays, so the stored report_date
		// becomes 2024-03-05.
		type(home, R.id.date, "5");
		type(home, R.id.month, "March");
		click(home, R.id.upload);
		waitFor(() -> "Uploaded successfully.".equals(dialogMessage()));
		JSONObject record = server.store.table("records").get(0);
		assertEquals(1, server.store.table("records").size());
		// The record belongs to Ravi, who was chosen in "reportfor", not to Asha, who is logged
		// in.
		assertEquals(ravi, record.getString("user_id"));
		assertEquals("Chest X-Ray|X-Ray|after the fall|2024-03-05", record.getString("report_name") + "|"
				+ record.getString("report_type") + "|" + record.getString("comment") + "|" + record.getString("report_date"));
		// The served bytes must equal the written PNG byte for byte.
		assertArrayEquals(photo, served(record));
	}

	/** Plays the camera: writes a JPEG of 60x40 pixels whose EXIF orientation is given, and answers. */
	private byte[] takePhoto(HomeScreen home, int orientation) throws Exception {
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = images.files.get((int) ContentUris.parseId(output) - 1);
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		write(file, jpeg.toByteArray());
		// The EXIF orientation is written after compressing, and the file is read back afterwards,
		// so the returned bytes include the tag.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		byte[] photo = Files.readAllBytes(file.toPath());
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> shown(home) instanceof UploadDetailReportFragment);
		// Each call fills a valid date so that the upload goes through and the success message
		// appears.
		type(home, R.id.date, "5");
		type(home, R.id.month, "March");
		type(home, R.id.year, "2024");
		click(home, R.id.upload);
		waitFor(() -> "Uploaded successfully.".equals(dialogMessage()));
		return photo;
	}

	@Test
	public void aPhotoTakenSidewaysIsUploadedUprightAndEachPhotoIsItsOwn() throws Exception {
		HomeScreen home = signInWithFather();
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.upload_via_camera);
		takePhoto(home, ExifInterface.ORIENTATION_ROTATE_90);
		byte[] first = served(server.store.table("records").get(0));
		Bitmap upright = BitmapFactory.decodeByteArray(first, 0, first.length);
		// A 60x40 photo tagged ROTATE_90 must be served 40 pixels wide and 60 high.
		assertEquals("40x60", upright.getWidth() + "x" + upright.getHeight());

		// "Add More" takes the next photo, which no turn fits: it goes up as it was taken
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shown(home) instanceof UploadHomeFragment);
		// This is the second upload, so it is record 1. Its served bytes must equal the tagged
		// file exactly.
		byte[] second = takePhoto(home, ExifInterface.ORIENTATION_TRANSVERSE);
		assertArrayEquals(second, served(server.store.table("records").get(1)));
	}

	@Test
	public void pickTwoFromGalleryUploadOneAloneAndOneWithUploadAll() throws Exception {
		HomeScreen home = signInWithFather();
		// The older image is 50 pixels wide and the newer one is 70, so their bytes tell them
		// apart.
		byte[] older = image(50), newer = image(70);
		images.files.add(write(new File(Environment.getExternalStorageDirectory(), "DCIM/a.png"), older));
		images.files.add(write(new File(Environment.getExternalStorageDirectory(), "DCIM/b.png"), newer));
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.upload_via_gallery);

		// Peeking leaves the request queued, so next() can still open the picker from it. The
		// intent is kept so the picker's result can be matched back to it.
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		CustomPhotoGalleryActivity picker = next(home, CustomPhotoGalleryActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.gridGallery);
		// Both files are in the grid. Index 0 is b.png, the newer file, because Images lists the
		// newest first.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		click(picker, R.id.btnSelect);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are delivered to home by hand through receiveResult,
		// against the original request.
		shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shown(home) instanceof GalleryHomeFragment);

		// The father chosen here shows on the rows of the list, as row 1 confirms.
		chooseFather(home, R.id.selectperson, GalleryHomeFragment.class);
		ListView list = (ListView) home.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ravi Rao(Father)", text(row(list, 1), R.id.name));
		// Row 0 holds the newer image. After its upload it leaves the list, and it becomes
		// records[0].
		row(list, 0).findViewById(R.id.upload).performClick();
		waitFor(() -> "Uploaded successfully.".equals(dialogMessage()));
		assertEquals(1, list.getAdapter().getCount());

		// uploadAllUpload sends what is left, the older image, and ends with its own message.
		home.uploadAllUpload.performClick();
		waitFor(() -> "Insert successfully".equals(dialogMessage()));
		List<JSONObject> records = server.store.table("records");
		assertEquals(2, records.size());
		assertEquals(ravi + "," + ravi, records.get(0).getString("user_id") + "," + records.get(1).getString("user_id"));
		assertArrayEquals(newer, served(records.get(0)));
		assertArrayEquals(older, served(records.get(1)));
	}

	/** A report the stand-in already holds, as records/upload keeps it. */
	private JSONObject report(String person, String name, String type, String reportDate, String uploaded) throws Exception {
		// Copies the owner's name and relation into the record. A user with no relation, such as
		// Asha, gets the string "null".
		JSONObject owner = server.store.find("users", "user_id", person);
		JSONObject record = server.store.insert("records", "report_ids", new JSONObject().put("user_id", person)
				.put("report_name", name).put("report_type", type).put("comment", "").put("report_date", reportDate)
				.put("time_uploaded", uploaded + " 10:00:00").put("name", owner.getString("name"))
				.put("relation", owner.optString("relation", "null")));
		// The image width is ten times the length of the report name. "Knee scan" has 9
		// characters, so it is served 90 pixels wide, which ties the full-size view to its report.
		return record.put("file_url", server.keepFile("report_" + record.getString("report_ids") + ".png", image(10 * name.length())));
	}

	private ListView previousUploads(HomeScreen home, int rows) {
		// The adapter counts one row more than there are reports, so the wait holds until the
		// count is reports plus one: 4 for three reports, 1 for none.
		waitFor(() -> shown(home) instanceof PreviousUplodFragment
				&& ((ListView) home.findViewById(R.id.listView1)).getAdapter() != null
				&& ((ListView) home.findViewById(R.id.listView1)).getAdapter().getCount() == rows + 1);
		return (ListView) home.findViewById(R.id.listView1);
	}

	private static String names(ListView list) {
		String names = "";
		// The last adapter row is left out, since it holds no report.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			names += (i > 0 ? ", " : "") + text(row(list, i), R.id.report_name);
		}
		return names;
	}

	@Test
	public void previousUploadsNewestFirstFullSizeFilterAndSort() throws Exception {
		HomeScreen home = signInWithFather();
		// Three reports belong to Asha and one to Ravi. Only Asha's are listed, as she is the
		// person shown, with the newest upload first: Knee scan (02-Mar-2024), Lipids
		// (15-Feb-2024), Sugar test (10-Jan-2024).
		report(asha, "Sugar test", "Blood", "2023-12-01", "2024-01-10");
		report(asha, "Knee scan", "X-Ray", "2022-05-05", "2024-03-02");
		report(asha, "Lipids", "blood", "2024-02-01", "2024-02-15");
		report(ravi, "ECG", "Heart", "2024-01-01", "2024-01-01");
		// Previous uploads is reached here through the settings menu rather than the upload tile.
		home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
		waitFor(() -> shown(home) instanceof SettingFragment);
		home.findViewById(R.id.previous_uploads).performClick();
		ListView list = previousUploads(home, 3);
		assertEquals("Knee scan, Lipids, Sugar test", names(list));
		// Row 0 shows the owner, then the upload date, then the report date.
		assertEquals("Asha Rao(Me) 02-Mar-2024 05-May-2022", text(row(list, 0), R.id.report_for) + " "
				+ text(row(list, 0), R.id.Uplode_Date_TextView) + " " + text(row(list, 0), R.id.Report_Date_TextView));

		list.performItemClick(row(list, 0), 0, 0);
		ImageView full = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.full_imgView);
		waitFor(() -> full.getDrawable() != null);
		// the knee scan's image, as the stand-in serves it
		assertEquals(90, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
		// one finger drags the image, two pinch it larger
		float[] before = new float[9], after = new float[9];
		// One pointer moving from (10,10) to (40,30) must shift the image matrix by 30 in x.
		touch(full, MotionEvent.ACTION_DOWN, 10, 10);
		full.getImageMatrix().getValues(before);
		touch(full, MotionEvent.ACTION_MOVE, 40, 30);
		full.getImageMatrix().getValues(after);
		assertEquals(30f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
		// Pointer 1 goes down with its index shifted into the action. The fingers start 100 apart
		// (100 and 200) and move to 200 apart (50 and 250), so the x scale must double.
		touch(full, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(full, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		full.getImageMatrix().getValues(after);
		assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);
		ShadowDialog.getLatestDialog().findViewById(R.id.back_button).performClick();

		shadowOf(home).clickMenuItem(R.id.filter);
		android.app.Dialog filter = ShadowDialog.getLatestDialog();
		ListView types = (ListView) filter.findViewById(R.id.list);
		// Asha's types are Blood, X-Ray and blood, yet the filter lists only two entries, "X-Ray"
		// and "blood".
		assertEquals(2, types.getAdapter().getCount());
		assertEquals("X-Ray blood", text(row(types, 0), R.id.type_name) + " " + text(row(types, 1), R.id.type_name));
		// Choosing "blood" keeps both Sugar test (Blood) and Lipids (blood). Sorting by report
		// date then puts Lipids (2024-02-01) before Sugar test (2023-12-01).
		row(types, 1).performClick();
		filter.findViewById(R.id.sort_by_report_date).performClick();
		filter.findViewById(R.id.done).performClick();
		assertEquals("Lipids, Sugar test", names(list));

		// cleared, the filter shows all again, newest upload first
		shadowOf(home).clickMenuItem(R.id.filter);
		// Clear all resets both the type and the sort, so done brings back the upload-date order.
		ShadowDialog.getLatestDialog().findViewById(R.id.clearAll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		assertEquals("Knee scan, Lipids, Sugar test", names(list));
	}

	@Test
	public void shareTwoByEmailAndDeleteOne() throws Exception {
		HomeScreen home = signInWithFather();
		String sugar = report(asha, "Sugar test", "Blood", "2023-12-01", "2024-01-10").getString("report_ids");
		String knee = report(asha, "Knee scan", "X-Ray", "2022-05-05", "2024-03-02").getString("report_ids");
		String lipids = report(asha, "Lipids", "Blood", "2024-02-01", "2024-02-15").getString("report_ids");
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.show_previous_records);
		ListView list = previousUploads(home, 3);

		// In share mode, taps on rows select them and the share button sends. With nothing
		// selected, it is refused with a toast.
		HomeScreen.shareButtonPrevious.performClick();
		click(home, R.id.share);
		assertEquals("Please Select at least one", ShadowToast.getTextOfLatestToast().trim());
		// Rows 0 and 1 are Knee scan and Lipids, in newest-upload order.
		row(list, 0).performClick();
		row(list, 1).performClick();
		click(home, R.id.share);
		android.app.Dialog share = ShadowDialog.getLatestDialog();
		((TextView) share.findViewById(R.id.sharetext)).setText("doctor@example.com");
		share.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		JSONObject shared = server.store.table("shares").get(0);
		// The ids are joined in list order, each followed by a comma, including the last.
		assertEquals(knee + "," + lipids + ",", shared.getString("report_ids"));
		assertEquals("doctor@example.com", shared.getString("send_to"));

		list = previousUploads(home, 3);
		// Delete mode is confirmed with the same share button. Row 2 is Sugar test, the oldest
		// upload.
		HomeScreen.deleteButtonPrevious.performClick();
		row(list, 2).performClick();
		click(home, R.id.share);
		waitForToast("Successfully deleted.");
		assertEquals(null, server.store.find("records", "report_ids", sugar));
		assertEquals(2, server.store.table("records").size());
		assertEquals("Knee scan, Lipids", names(previousUploads(home, 2)));
	}

	@Test
	public void galleryPickerRefusedUploadAndEmptiedList() throws Exception {
		HomeScreen home = signInWithFather();
		images.files.add(write(new File(Environment.getExternalStorageDirectory(), "DCIM/a.png"), image(50)));
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.upload_via_gallery);
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		CustomPhotoGalleryActivity picker = next(home, CustomPhotoGalleryActivity.class);
		click(picker, R.id.btnSelect);
		assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		((GridView) picker.findViewById(R.id.gridGallery)).performItemClick(null, 0, 0);
		click(picker, R.id.btnSelect);
		shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shown(home) instanceof GalleryHomeFragment);

		// the server refuses a person it does not know; the image stays to be sent again
		chooseFather(home, R.id.selectperson, GalleryHomeFragment.class);
		// Ravi is removed from the server after being chosen, so the upload names a user the
		// server no longer knows.
		server.store.table("users").remove(server.store.find("users", "user_id", ravi));
		ListView list = (ListView) home.findViewById(R.id.listview);
		row(list, 0).findViewById(R.id.upload).performClick();
		waitForToast("User not found");
		// The refused image is still the list's only row.
		assertEquals(1, list.getAdapter().getCount());

		// The row's image button leads back to the upload choices.
		row(list, 0).findViewById(R.id.imagebuttons).performClick();
		waitFor(() -> shown(home) instanceof UploadHomeFragment);
	}

	@Test
	public void previousUploadsOfNobodyThenOfAll() throws Exception {
		HomeScreen home = signInWithFather();
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.show_previous_records);
		waitForToast("Sorry!! you dont have any record to view.");
		// With no reports at all, the adapter still holds its one extra row.
		previousUploads(home, 0);

		report(asha, "Sugar test", "Blood", "2023-12-01", "2024-01-10");
		report(ravi, "ECG", "Heart", "2024-01-01", "2024-01-01");
		// Choosing All from the person selector lists each person's reports under their own name
		// and relation.
		tap(home, home.findViewById(R.id.green_TextView), SelectRelativesFragment.class);
		click(home, R.id.all);
		ListView list = previousUploads(home, 2);
		assertEquals("All", ((TextView) home.findViewById(R.id.green_TextView)).getText().toString());
		assertEquals("Asha Rao(Me) Ravi Rao(Father)", text(row(list, 0), R.id.report_for) + " " + text(row(list, 1), R.id.report_for));
	}

	@Test
	public void shareAsksForAMobileOrEmail() throws Exception {
		HomeScreen home = signInWithFather();
		String sugar = report(asha, "Sugar test", "Blood", "2023-12-01", "2024-01-10").getString("report_ids");
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.show_previous_records);
		ListView list = previousUploads(home, 1);
		HomeScreen.shareButtonPrevious.performClick();
		row(list, 0).performClick();
		click(home, R.id.share);
		android.app.Dialog share = ShadowDialog.getLatestDialog();
		// Each pair is an input and the toast it must raise: empty, a number shorter than ten
		// digits, and an address with nothing after the at sign.
		String[][] cases = { { "", "Please enter Email or Mobile no." }, { "98765", "Please enter 10 Digit Mobile no." },
				{ "doctor@", "Please enter valid Email" } };
		for (String[] c : cases) {
			((TextView) share.findViewById(R.id.sharetext)).setText(c[0]);
			share.findViewById(R.id.logout_yes).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		((TextView) share.findViewById(R.id.sharetext)).setText("9123456789");
		share.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		assertEquals(sugar + ",|9123456789", server.store.table("shares").get(0).getString("report_ids") + "|"
				+ server.store.table("shares").get(0).getString("send_to"));
	}

	@Test
	public void addMoreFromPreviousUploadsOpensGalleryOrCamera() throws Exception {
		HomeScreen home = signInWithFather();
		tap(home, home.findViewById(R.id.upload_view_medical_records), UploadHomeFragment.class);
		click(home, R.id.show_previous_records);
		previousUploads(home, 0);
		HomeScreen.addMoreButtonPrevious.performClick();
		// Item 1 of the Add More dialog leads to the upload screen, which starts the gallery
		// picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
		waitFor(() -> shown(home) instanceof UploadHomeFragment);
		assertEquals(CustomPhotoGalleryActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

		click(home, R.id.show_previous_records);
		previousUploads(home, 0);
		HomeScreen.addMoreButtonPrevious.performClick();
		// Item 0 leads to the upload screen, which starts an image capture request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
		waitFor(() -> shown(home) instanceof UploadHomeFragment);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
	}
}
