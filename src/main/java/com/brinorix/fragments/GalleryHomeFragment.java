/*
 * Lists the images in the shared gallery list from AppConstant and lets the user upload one,
 * upload all in sequence, open a detail form for one, or pick which relative the reports are for.
 * getInstance keeps a single fragment in a static field and stores the context and fragment
 * manager that every later transaction and callback uses. Uploads build a multipart request and
 * pass it to UploadReportsAsync with a listener class; on success the listener removes the item
 * from the shared list and refreshes the adapter, and upload-all calls itself again until the list
 * is empty. The detail form and relative picker report back through static flags that onResume
 * reads. Activity results either replace the list with newly picked images, or read a camera photo
 * path from preferences, rotate it by EXIF orientation and give a thumbnail to HomeScreen.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.GalleryAdapter;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.UploadReportsAsync;
import com.brinorix.beans.GalleryItemBean;
import com.brinorix.beans.RelativeBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.CONSTANTS;
import com.brinorix.helper.ImageDecoder;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.CustomPhotoGalleryActivity;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Most state is static, so it is shared across instances and outlives each recreated view; the
 * fragment is meant to be obtained through getInstance.
 */
public class GalleryHomeFragment extends Fragment {

	static HomeScreen home;
	/**
	 * The one instance getInstance returns; the toolbar button handlers check its visibility so
	 * they act only while this screen is shown.
	 */
	static Fragment mfFragment;
	/**
	 * Used for every replace and popBackStack in this class and set only in getInstance, so
	 * getInstance must run before any navigation here.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	GalleryAdapter adapter;
	public final static int ADD_DETAIL = 0;
	public final static int RELATIVES = 1;
	private final static int CAMERA_REQUEST = 11;
	static TextView forPersonTV;
	static ListView listView;
	private final static int SELECT_FILE = 12;
	static String fileName = null;
	/**
	 * onActivityResult handles gallery and rotation results only while this is 0, and nothing in
	 * this class changes it.
	 */
	int flag = 0;
	/**
	 * When non-null, setImageFromSDCard looks up this URI's MediaStore DATA column to find the
	 * photo path.
	 */
	Uri cameraImagePath;
	static Activity mActivity;
	/**
	 * Index of the row last acted on; static so it survives while the detail form is on top, and
	 * onResume removes that index after a successful detail upload.
	 */
	private static int position;
	
	/**
	 * Context and manager are overwritten on every call, even when the existing instance is
	 * returned.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new GalleryHomeFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		try {
			// Needed so onCreateOptionsMenu and onOptionsItemSelected below are called for this
			// fragment.
			setHasOptionsMenu(true);
			view = inflater.inflate(R.layout.gallery_home, container, false);

			home = (HomeScreen) getActivity();
			mContext = getActivity();
			home = (HomeScreen) getActivity();
			// Must run before setOnClickeListeners, which attaches a listener to forPersonTV
			// assigned here; any failure is reported and the view, possibly null, is still
			// returned.
			initializeView(view);
			setOnClickeListeners();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

		return view;
	}

	void initializeView(View view) {
		try {
			listView = (ListView) view.findViewById(R.id.listview);
			listView.setSmoothScrollbarEnabled(true);
			forPersonTV = (TextView) view.findViewById(R.id.selectperson);

			// The label is the current user's name followed by the relation in brackets, so name A
			// with relation R shows as "A(R)".
			forPersonTV.setText(HOPApllication.getCurrentUser().getName()
					+ "(" + HOPApllication.getCurrentUser().getRelation()
					+ ")");
			// Each gallery item gets the same label, so every row names the person the reports are
			// for.
			for (int i = 0; i < AppConstant.getGalleryItemList().size(); i++) {

				AppConstant
						.getGalleryItemList()
						.get(i)
						.setName(
								HOPApllication.getCurrentUser().getName()
										+ "("
										+ HOPApllication.getCurrentUser()
												.getRelation() + ")");
			}

			// Rows call back through these two objects with their own index, reaching addDetail or
			// onclickUpload.
			adapter = new GalleryAdapter(mContext, new AddDetailListener(),new OnclickUpload());
			listView.setAdapter(adapter);
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

	}

	@Override
	public void onStart() {
		try {
			// Runs on each start, so returning from the detail or relatives screen restores this
			// title and the upload-all buttons.
			HomeScreen.updateTitle("Upload from Gallery");
			HomeScreen.showBackEnabled();
			HomeScreen.showUploadAllMenus();
			super.onStart();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

	}

	public void setOnClickeListeners() {

		try {
			// These buttons belong to the activity, so the visibility check keeps clicks from
			// acting while another fragment is on screen.
			home.uploadAllUpload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mfFragment.isVisible()) {
						uploadAll();
					}
				}
			});

			home.resetUploadAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mfFragment.isVisible()) {
						// Set before popping so the previous screen can read which mode to reopen
						// in.
						UploadHomeFragment.OPEN = UploadHomeFragment.OPEN_GALLERY_DIRECT;
						if (mFragmentManager.getBackStackEntryCount() > 0) {
							mFragmentManager.popBackStack();
						}
					}
				}
			});

			home.cancelUploadAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mfFragment.isVisible()) {

						if (mFragmentManager.getBackStackEntryCount() > 0) {
							mFragmentManager.popBackStack();
						}
					}
				}
			});

			forPersonTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position is -1 because the relatives screen takes no row index.
					swithFragment(RELATIVES, -1);
				}
			});

		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Both cases replace the container and add to the back stack, so back returns here and
	 * onResume runs again to read the result flags.
	 */
	public void swithFragment(int type, int position) {
		try {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			Fragment mFragment = null;

			switch (type) {
			case ADD_DETAIL:

				// VIA_GALLERY tells the detail form that position indexes the gallery item list.
				mFragment = UploadDetailReportFragment.getInstance(mContext,
						mFragmentManager, UploadDetailReportFragment.VIA_GALLERY, position);
				ft.replace(R.id.container, mFragment, "");
				ft.addToBackStack(null);
				ft.commit();

				break;
			case RELATIVES:
				mFragment = RelativesFragment.getInstance(mContext,
						mFragmentManager);
				ft.replace(R.id.container, mFragment, "");
				ft.addToBackStack(null);
				ft.commit();

				break;

			default:
				break;
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case android.R.id.home:
			// The action bar home button pops one entry; the item is still passed on to super.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/** Called when a fragment is first attached to its activity. */
	@Override
	public void onAttach(Activity activity) {
		// Kept so showProgress can build its dialog from the activity.
		mActivity = activity;
		super.onAttach(activity);
	}

	ProgressDialog progress;

	/**
	 * One dialog is reused across calls; if showing fails, a fresh dialog is made and shown once
	 * more, and a second failure is only printed.
	 */
	public void showProgress() {
		try {
			if (progress == null) {
				progress = new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * Remembers the row, then opens the detail form, whose success is picked up in onResume
	 * through UploadDetailReportFragment.uploadSuccess.
	 */
	public class AddDetailListener {

		public void addDetail(int pos) {
			position = pos;
			swithFragment(ADD_DETAIL, pos);
		}
	}
	
	public class OnclickUpload {

		public void onclickUpload(int pos) {
			
			try {
				position = pos;
				// An index out of range throws here and is reported by the outer catch, so no
				// request is sent.
				GalleryItemBean item = AppConstant.getGalleryItemList().get(pos);

				if (Utill.isNetworkAvailable(mContext)) {
					MultipartEntity multipart = new MultipartEntity();

					try {
						// Fields sent: key, user id, empty report type and comment, added_by, and
						// today's date from Utill.getCurrentDateYYMMDD.
						multipart.addPart(
								"key",
								new StringBody("YOUR_API_KEY"));
						multipart.addPart("user_id", new StringBody(
								HOPApllication.getCurrentUser().getUser_id()));
						multipart.addPart("report_type", new StringBody(""));
						multipart.addPart("comment", new StringBody(""));
							multipart.addPart("added_by", new StringBody(
								HOPApllication.addedBy));
						multipart.addPart(
								"report_time",
								new StringBody(Utill.getCurrentDateYYMMDD()));
					
						String filePath = item.getBitmapURL();
						Bitmap bmp = BitmapFactory.decodeFile(filePath);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						if (bmp != null)
							bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						new ByteArrayInputStream(
								bos.toByteArray());
						File file = new File(filePath);
						file.getName();

						// Report name is the user's name, an underscore, then
						// Utill.getCurrentDate, e.g. name A gives "A_" followed by that date.
						String report_n = HOPApllication.getCurrentUser()
								.getName()
								+ "_" + Utill.getCurrentDate();
						Log.e("report name single", report_n);

						// The report_image part is a FileBody over the file at the item's
						// getBitmapURL path.
						ContentBody foto = new FileBody(file);

						if (file != null) {
							Log.e("image Name", file.getName());
							multipart.addPart("report_image", foto);
							multipart.addPart("report_name",
									new StringBody(report_n));
						}

						// Shown before the request starts; both listener callbacks hide it.
						showProgress();
						new UploadReportsAsync(mContext,
								new UploadGallerySingleReportListener(), multipart)
								.execute();

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}
					
				} else {
					Utill.ShowNewNetworkError(mContext);
				}
			} catch (Exception e) {
				new SendErrorAsync(mContext, e).execute();
			}
		}

		

		/**
		 * Goes back to the previous screen if there is one; otherwise nothing happens.
		 */
		public void onNoItemInList() {
			try {
				if (mFragmentManager.getBackStackEntryCount() > 0) {

					mFragmentManager.popBackStack();
				}
			} catch (Exception e) {
				new SendErrorAsync(mContext, e).execute();
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		try {

			// Set by the detail form after its upload; the row at the static position is removed
			// and the flag cleared so this runs once per upload.
			if (UploadDetailReportFragment.uploadSuccess) {
				uploadSuccess("Uploaded successfully.");
				AppConstant.getGalleryItemList().remove(position);
				adapter.notifyDataSetChanged();
				UploadDetailReportFragment.uploadSuccess = false;
			}

			// Set by the relative picker together with selectedPersonIndex, which indexes
			// AppConstant's relatives list; the header and every row are relabelled.
			if (CONSTANTS.nameSelected) {
				CONSTANTS.nameSelected = false;
				RelativeBean relativeBean = AppConstant.getRelativesList().get(
						CONSTANTS.selectedPersonIndex);
				forPersonTV.setText(relativeBean.getName() + "("
						+ relativeBean.getRelation() + ")");
				refreshListNames(relativeBean.getName() + "("
						+ relativeBean.getRelation() + ")");
			}
			// This flag is only cleared here and triggers nothing else.
			if (RelativesFragment.nameSelected) {
				RelativesFragment.nameSelected = false;
			}

			super.onResume();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * OK leaves the screen only when no items remain; otherwise the user stays to upload the rest.
	 */
	public void uploadSuccess(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
				.setCancelable(true)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (AppConstant.getGalleryItemList().size() == 0) {
									if (mFragmentManager
											.getBackStackEntryCount() > 0) {
										mFragmentManager.popBackStack();
									}
								}
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Always uploads index 0; uploadAllListener.onSuccess removes index 0 and calls this again, so
	 * three items make three requests, each started after the last succeeded.
	 */
	public void uploadAll() {

		try {
			if (AppConstant.getGalleryItemList().size() == 0) {
				Toast.makeText(mContext, "No more report to be upload",
						Toast.LENGTH_SHORT).show();
			} else {

				GalleryItemBean item = AppConstant.getGalleryItemList().get(0);

				if (Utill.isNetworkAvailable(mContext)) {
					MultipartEntity multipart = new MultipartEntity();

					try {
						multipart.addPart(
								"key",
								new StringBody("YOUR_API_KEY"));
						multipart.addPart("user_id", new StringBody(
								HOPApllication.getCurrentUser().getUser_id()));
						multipart.addPart("report_type", new StringBody(""));
						multipart.addPart("comment", new StringBody(""));
							multipart.addPart("added_by", new StringBody(
								HOPApllication.addedBy));
						multipart.addPart(
								"report_time",
								new StringBody(Utill.getCurrentDateYYMMDD()));
					
						String filePath = item.getBitmapURL();
						Bitmap bmp = BitmapFactory.decodeFile(filePath);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						if (bmp != null)
							bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						new ByteArrayInputStream(
								bos.toByteArray());
						File file = new File(filePath);
						file.getName();

						String report_n = HOPApllication.getCurrentUser()
								.getName()
								+ "_" + Utill.getCurrentDate();
						Log.e("report name uploadall", report_n);

						ContentBody foto = new FileBody(file);

						if (file != null) {
							Log.e("image Name", file.getName());
							multipart.addPart("report_image", foto);
							multipart.addPart("report_name",
									new StringBody(report_n));
						}

						showProgress();
						new UploadReportsAsync(mContext, new uploadAllListener(),
								multipart).execute();

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}
				} else {
					Utill.ShowNewNetworkError(mContext);
				}
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

	}

	Bitmap image, imageBitmap, photo;
	int rotate;
	String picturePath = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * SDK level read once when the fragment is built; setImageFromSDCard branches on it.
	 */
	int currentVersion = Build.VERSION.SDK_INT;
	/**
	 * Replaced by ImageOrientation and setImageFromSDCard with the camera photo's path.
	 */
	String filePath = "null";
	String absPath;
	String path = Environment.getExternalStorageDirectory()
			+ File.separator + "Morgan" + File.separator;

	boolean imageselectedflag = false;

	public class uploadAllListener {

		/**
		 * The size check keeps remove(0) from running on an empty list; the final success shows
		 * the dialog instead of recursing.
		 */
		public void onSuccess(String msg) {
			hideProgress();
			if (AppConstant.getGalleryItemList().size() > 0) {
				AppConstant.getGalleryItemList().remove(0);
				adapter.notifyDataSetChanged();
				if (AppConstant.getGalleryItemList().size() > 0) {
					uploadAll();
				} else {
					showdForgetCancelDialogu("Insert successfully");
				}
			}
		}

		/**
		 * The chain stops and the failed item stays at index 0, so pressing upload all again
		 * retries it first.
		 */
		public void onError(String msg) {
			hideProgress();
		}
	}

	/**
	 * Not cancelable, so a button must be pressed; the second setNegativeButton call replaces the
	 * first, making "Add More" the negative button that opens the picker.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (mFragmentManager.getBackStackEntryCount() > 0) {
									mFragmentManager.popBackStack();
								}
							}
						})
				.setNegativeButton("Add More",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openGallery();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public class UploadGallerySingleReportListener {

		/**
		 * Removes the static position set in onclickUpload rather than pos; the dialog's OK
		 * handler checks the list size when pressed, after this removal.
		 */
		public void onSuccess(String msg, int pos) {
			hideProgress();
			uploadSuccess("Uploaded successfully.");
			AppConstant.getGalleryItemList().remove(position);
			adapter.notifyDataSetChanged();
		}

		/**
		 * The failed item stays in the list and the message from the request is shown.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * notifyDataSetChanged is called inside the loop, once per item, and not at all when the list
	 * is empty.
	 */
	public void refreshListNames(String name) {

		for (int i = 0; i < AppConstant.getGalleryItemList().size(); i++) {

			AppConstant.getGalleryItemList().get(i)
					.setName(name);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the text after the last dot with a dot prepended, e.g. "scan.report.jpg" gives
	 * ".jpg"; a name with no dot gives "." plus the whole name.
	 */
	public String getFileExtension(String fileName) {

		String[] filenameArray = fileName.split("\\.");
		String extension = filenameArray[filenameArray.length - 1];
		return "." + extension;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the activity's filter item while this fragment is shown.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("this is in upload", "OnActivity in UploadFragment");
		try {
			SharedPreferences mPref = mContext.getSharedPreferences(
					"isTakingPic", Context.MODE_PRIVATE);
			// Cleared on every result before the request code is checked.
			SharedPreferences.Editor edit = mPref.edit().putBoolean("isTakingPic", false);
			edit.commit();
			if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK
					&& flag == 0) {

				if (data != null) {

					// The "uri" and "data" extras are pipe-separated lists paired by index; a
					// shorter uri list throws at absUri[i] and is reported by the outer catch.
					String[] absUri = data.getStringExtra("uri").split("\\|");
					String s = data.getStringExtra("data");

					String[] abs = s.split("\\|");
					ArrayList<GalleryItemBean> imageList = new ArrayList<GalleryItemBean>();

					for (int i = 0; i < abs.length; i++) {

						GalleryItemBean bean = new GalleryItemBean();
						String temp = abs[i];
						// Spaces encoded as %20 are restored, so "b%20c.jpg" becomes "b c.jpg".
						temp = temp.replaceAll("%20", " ");
						bean.setBitmapURL(temp);
						bean.setBitmapImageURI(absUri[i]);
						imageList.add(bean);

					}

					// The picked images replace the whole list, and resetView relabels them and
					// rebuilds the adapter.
					AppConstant.setGalleryItemList(imageList);
					resetView();
				}

			}
			if (requestCode == CAMERA_REQUEST
					&& resultCode == Activity.RESULT_OK && flag == 0) {
				try {

					// The camera photo path was stored in preferences under imageURI; if it is
					// missing, new File(null) throws and is caught.
					final String URI = getImageURI();
					try {

						File file = new File(URI);
						ExifInterface exif = new ExifInterface(
								file.getAbsolutePath());
						int orientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						Log.v("my", "Exif orientation: " + orientation);
						
						// Rotation per tag: undefined and normal give 90, horizontal flip 0,
						// rotate 180 and vertical flip 180, rotate 90 gives 90, rotate 270 gives
						// 270; any other tag rotates nothing.
						switch (orientation) {

						case ExifInterface.ORIENTATION_UNDEFINED:
							Log.v("", "rotated 0-90");
							rotate = 90;
							ImageOrientation(file, rotate);
							break;

						case ExifInterface.ORIENTATION_NORMAL:
							Log.v("", "rotated1-90");
							rotate = 90;
							ImageOrientation(file, rotate);
							break;

						case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
							Log.v("", "rotated1-0");
							rotate = 0;
							ImageOrientation(file, rotate);

							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							Log.v("", "rotated 180");
							rotate = 180;
							Log.e("rotate", "" + rotate);
							ImageOrientation(file, rotate);

							break;
						case ExifInterface.ORIENTATION_FLIP_VERTICAL:
							Log.v("", "rotated1-180");
							rotate = 180;
							ImageOrientation(file, rotate);

							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							Log.v("", "rotated 90");
							rotate = 90;
							ImageOrientation(file, rotate);
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							Log.v("", "rotated 270");
							rotate = 270;
							Log.e("rotate", "" + rotate);
							ImageOrientation(file, rotate);
							break;
						default:
							break;
						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				} catch (Exception e) {
					Log.e("Error - ", e.getMessage());
				}

			}

			// Runs whatever flag holds, after the rotation step, and sets imageBitmap again from
			// the file on disk.
			if (requestCode == CAMERA_REQUEST
					&& resultCode == Activity.RESULT_OK) {
				setImageFromSDCard();

			}

		} catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}

	}

	/**
	 * Returns null when imageURI was never stored.
	 */
	private String getImageURI() {

		SharedPreferences img = mContext.getSharedPreferences("usersharedpref",
				Context.MODE_WORLD_READABLE);
		return img.getString("imageURI", null);
	}

	/**
	 * Decodes the whole file and rotates it with a filtered Matrix copy into imageBitmap; the file
	 * itself is not rewritten, and a null decode throws to the caller's catch.
	 */
	private void ImageOrientation(File file, int rotate) {
		try {
			FileInputStream fis = new FileInputStream(file);
			filePath = file.getAbsolutePath();
			Bitmap photo = BitmapFactory.decodeStream(fis);
			fis.close();
			Matrix matrix = new Matrix();
			matrix.preRotate(rotate);
			photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
					photo.getHeight(), matrix, true);
			imageBitmap = photo;
			Log.e("this is in imageOrientation", ": " + imageBitmap);

		} catch (IOException e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}

	private void setImageFromSDCard() {

		Bitmap bitmap;

		// On API levels above 15 the path is the one the camera was asked to write to, or the
		// MediaStore DATA column for cameraImagePath when that URI is set.
		if (currentVersion > 15) {
			filePath = getImageURI();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			if (cameraImagePath != null) {
				Log.e("Img Path 3", cameraImagePath.toString());
				Cursor imageCursor = mContext.getContentResolver().query(
						cameraImagePath, filePathColumn, null, null, null);
				if (imageCursor != null && imageCursor.moveToFirst()) {
					int columnIndex = imageCursor
							.getColumnIndex(filePathColumn[0]);
					filePath = imageCursor.getString(columnIndex);
					UploadHomeFragment.fileFinalPath = filePath;
				}
				if (imageCursor != null)
					imageCursor.close();

			}

		} else {

			filePath = getImageURI();

		}

		// Published in both branches so UploadHomeFragment sees the final path.
		UploadHomeFragment.fileFinalPath = filePath;

		bitmap = ImageDecoder.decodeFile(filePath);
		if (bitmap != null) {
			// Scaled to 100 by 100 regardless of aspect ratio, then round-tripped through JPEG at
			// quality 100 so imageBitmap is a separate bitmap and the scaled one can be recycled;
			// a failed decode passes nothing to HomeScreen.
			bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				bytes.toByteArray()));

		HomeScreen.setReportBitmap(imageBitmap);
		bitmap.recycle();
		
		}

	}

	/**
	 * Started from the activity, so the result reaches the activity's onActivityResult first; this
	 * fragment sees SELECT_FILE only if the activity passes it on.
	 */
	public void openGallery() {

		try {
			Intent intent = new Intent(getActivity(), CustomPhotoGalleryActivity.class);
			getActivity().startActivityForResult(intent, SELECT_FILE);
			
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}

	}
	
	/**
	 * Same labelling as initializeView, then a new adapter so the list shows the replaced items.
	 */
	void resetView(){
		
		for (int i = 0; i < AppConstant.getGalleryItemList().size(); i++) {

			AppConstant
					.getGalleryItemList()
					.get(i)
					.setName(
							HOPApllication.getCurrentUser().getName()
									+ "("
									+ HOPApllication.getCurrentUser()
											.getRelation() + ")");
		}

		adapter = new GalleryAdapter(mContext, new AddDetailListener(),new OnclickUpload());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
