/*
 * Runs the upload home screen, a fragment that lets the user photograph a report, pick images from
 * a custom gallery, or open earlier uploads or support. A shared singleton instance keeps the
 * context and fragment manager in static fields, and swithFragment uses them to replace the
 * container with the next screen. The camera path goes openCamera, then savePref, then
 * onActivityResult, then ImageOrientation, then setImageFromSDCard. The saved file path is written
 * to and read back from shared preferences between these steps. Gallery results are split into
 * GalleryItemBean entries and passed on through AppConstant. A static OPEN flag lets other screens
 * ask for the camera or gallery to open as soon as the view is created.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.database.DatabaseHandler;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.GalleryItemBean;
import com.brinorix.beans.User;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.ImageDecoder;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.CustomPhotoGalleryActivity;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.welnovia.showtipsview.ShowTipsBuilder;
import net.welnovia.showtipsview.ShowTipsView;
import net.welnovia.showtipsview.ShowTipsViewInterface;

public class UploadHomeFragment extends Fragment {
	LinearLayout Upload_via_Camera,Upload_via_Gallery,Show_Previous_Records;
	public static int OPEN=0;
	/**
	 * These constants form two groups that share values: CAMERA, GALLERY, PREVIOUS_UPLODS and
	 * SUPPORT are swithFragment types, and NORMAL, OPEN_CAMERA_DIRECT and OPEN_GALLERY_DIRECT are
	 * OPEN modes. For example, GALLERY and OPEN_CAMERA_DIRECT are both 1, so never compare a value
	 * from one group with a constant from the other.
	 */
	public  static final int CAMERA=0, GALLERY=1, NORMAL = 0, OPEN_CAMERA_DIRECT = 1, OPEN_GALLERY_DIRECT = 2, PREVIOUS_UPLODS = 2, SUPPORT = 3;
	/**
	 * Full-size path of the last captured image, set in setImageFromSDCard. The click handlers
	 * reset it to empty before each new camera or gallery pick.
	 */
	public static String fileFinalPath="";
	/**
	 * Both request codes are passed to the activity's startActivityForResult and are matched again
	 * in onActivityResult.
	 */
	private static final int SELECT_FILE = 12;
	private static final int CAMERA_REQUEST = 11;
	static String fileName = null;
	Bitmap imageBitmap;

	private String getNotificationID = "";
	private String getUserID = "";
	private String status = "";
	private DatabaseHandler dataHandler = null;

	ImageButton camera, gallary, previous;
	String absPath;
	HomeScreen home;
	Uri cameraImagePath;
	TextView supportText;

	/*
	 * Make This class Singleton
	 */
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	View view ;
	static Context mContext;

	/**
	 * Stores the given context and manager in static fields on every call, but creates the
	 * fragment only on the first call. Later calls return the same instance with the newer context
	 * and manager. An exception is reported through SendErrorAsync, and the current instance,
	 * possibly null, is still returned.
	 */
	public static Fragment getInstance(Context ct,FragmentManager fm)
    {
		try {

			mContext=ct;
			mFragmentManager=fm;

			if(mfFragment==null){
				mfFragment=new UploadHomeFragment();}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		return mfFragment;
    }

	/**
	 * Repeats the view lookup and listener setup of onCreateView against the already inflated view
	 * field. It must not run before view is set.
	 */
	Runnable initViewsRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(OPEN==OPEN_GALLERY_DIRECT){
				OPEN=NORMAL;
				openGallery();
			}else if(OPEN==OPEN_CAMERA_DIRECT){
				OPEN=NORMAL;
				openCamera();
			}
			setHasOptionsMenu(true);
			
			home=(HomeScreen) getActivity();
			Upload_via_Camera=(LinearLayout) view.findViewById(R.id.upload_via_camera);
			Upload_via_Gallery=(LinearLayout) view.findViewById(R.id.upload_via_gallery);
			Show_Previous_Records=(LinearLayout) view.findViewById(R.id.show_previous_records);

			
			camera= (ImageButton) view.findViewById(R.id.camera);
			gallary= (ImageButton) view.findViewById(R.id.gallery);
			previous= (ImageButton) view.findViewById(R.id.previous);


			HomeScreen.updateTitle("Upload");
			setOnClickListeners();

		}
		
	};
	
	
	Runnable openCameraRunnable=new Runnable() {
		
		@Override
		public void run() {
			openCamera();
		}
	};
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		try {
			// Inflated with attachToRoot false because the fragment manager attaches the returned
			// view itself.
			view = inflater.inflate(R.layout.upload_fragment, container, false);
			// OPEN is checked once and reset to NORMAL before opening, so a direct request to open
			// the camera or gallery fires only once. Example: OPEN set to 2 opens the gallery, and
			// later creations see 0 and show the normal screen.
			if(OPEN==OPEN_GALLERY_DIRECT){
				OPEN=NORMAL;
				openGallery();
			}else if(OPEN==OPEN_CAMERA_DIRECT){
				OPEN=NORMAL;
				openCamera();
			}
			setHasOptionsMenu(true);
			
			home=(HomeScreen) getActivity();
			Upload_via_Camera=(LinearLayout) view.findViewById(R.id.upload_via_camera);
			Upload_via_Gallery=(LinearLayout) view.findViewById(R.id.upload_via_gallery);
			Show_Previous_Records=(LinearLayout) view.findViewById(R.id.show_previous_records);

			
			camera= (ImageButton) view.findViewById(R.id.camera);
			gallary= (ImageButton) view.findViewById(R.id.gallery);
			previous= (ImageButton) view.findViewById(R.id.previous);
			supportText = (TextView) view.findViewById(R.id.supporttext);
			
			HomeScreen.updateTitle("Upload");
			setOnClickListeners();


			// A one-shot flag from SettingFragment; it is cleared first, then the previous-uploads
			// listener is fired through performClick. That listener must already be set, so this
			// has to come after setOnClickListeners.
			if (SettingFragment.ClickONPreviousUpload) {
				SettingFragment.ClickONPreviousUpload = false;
				previous.performClick();
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		return view;
	}

	@Override
	public void onResume() {
		try {
			super.onResume();

			// Marks the pending notification as read when one exists. The status is looked up only
			// for a non-empty notification ID, and readNotification is called only when both user
			// and notification IDs are non-empty and the stored status is "0". A null ID from
			// HOPApllication reaches equalsIgnoreCase and lands in the outer catch.
			dataHandler = new DatabaseHandler(mContext);
			try {
				getNotificationID = HOPApllication.getNotificationID();

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!getNotificationID.equalsIgnoreCase("")) {
				status = dataHandler.getNotificationStatus(getNotificationID);
			}

			System.out.println("status in uploadHome>>" + status);
			User mUser = Utill.getUserPreferance(getActivity());
			getUserID = mUser.getUserId();
			System.out.println("getUserID>>>>>>>" + getUserID);
			if (!getUserID.equalsIgnoreCase("") && !getNotificationID.equalsIgnoreCase("")) {
				if (status.equalsIgnoreCase("0")) {
					HomeScreen.readNotification(getUserID, getNotificationID);
					System.out.println("statuc>>" + status + "notificataion async read");
				} else {
					System.out.println("statuc>>" + status + "notificataion already read");
				}
			}
				} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the three-step tip chain when this preference check returns true. Camera leads to
		// gallery, which leads to previous records. "Next" on each tip opens the following one,
		// and every callback writes the preference again.
		if(Utill.isShownUploadScreenTipsPref(mContext)){
			showClickPictureTab();
		}
	}
	
	private void showClickPictureTab() {
		// Must run after onCreateView, because the tip targets the Upload_via_Camera layout found
		// there. The first tip has no delay, while the later two wait 100 ms.
		ShowTipsView showtips =  new ShowTipsBuilder(getActivity()).setTarget(Upload_via_Camera).setTitle("Camera Click")
											.setDescription("Click a picture of any medical report to upload.").setDelay(0)
											.setCallback(new ShowTipsViewInterface() {
												
												@Override
												public void gotItClicked() {
													showPictureFromGalleryTab();
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
												
												@Override
												public void gotSkiped() {
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
											}).build();
		
		showtips.setButtonText("Next");
		showtips.setSkippedVisibility(View.VISIBLE);
		showtips.show(getActivity());
	}
	
	private void showPictureFromGalleryTab() {
		ShowTipsView showtips =  new ShowTipsBuilder(getActivity()).setTarget(Upload_via_Gallery)
											.setTitle("Pich up Picture from Gallery").setDescription("Upload medical records picture from gallery.").setDelay(100)
											.setCallback(new ShowTipsViewInterface() {
												
												@Override
												public void gotItClicked() {
													showPreviousRecordsTab();
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
												
												@Override
												public void gotSkiped() {
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
											}).build();
		
		showtips.setButtonText("Next");
		showtips.setSkippedVisibility(View.VISIBLE);
		showtips.show(getActivity());
	}
	
	private void showPreviousRecordsTab() {
		ShowTipsView showtips =  new ShowTipsBuilder(getActivity()).setTarget(Show_Previous_Records)
											.setTitle("Show Previous Uploads").setDescription("View Uploaded medical records.").setDelay(100)
											.setCallback(new ShowTipsViewInterface() {
												
												@Override
												public void gotItClicked() {
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
												
												@Override
												public void gotSkiped() {
													Utill.setShowedUploadScreenTipsPref(mContext);
												}
											}).build();
		
		showtips.setButtonText("Next");
		showtips.setSkippedVisibility(View.VISIBLE);
		showtips.show(getActivity());
	}


	

	/**
	 * Dereferences all seven views, so any missing layout id throws here, and the exception is
	 * caught by the caller's handler. The row layouts and the small image buttons lead to the same
	 * actions, but only the row clicks clear fileFinalPath first.
	 */
	private void setOnClickListeners() {
		
		supportText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(SUPPORT);
			}
		});
		
		Upload_via_Camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileFinalPath="";
				openCamera();
				
			}
		});
		Upload_via_Gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileFinalPath="";
				openGallery();

			}
		});
		Show_Previous_Records.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(PREVIOUS_UPLODS);

			}
		});


		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});

		gallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(PREVIOUS_UPLODS);
			}
		});
	}

	/**
	 * Each case replaces whatever is in R.id.container and adds the change to the back stack, so
	 * Back returns here. SUPPORT is tagged and named "SUPPORT" so it can be found by tag. An
	 * unknown type still commits an empty transaction.
	 */
	public void swithFragment(int type){
		try {
			Fragment mFragment= null;
			FragmentTransaction ft=mFragmentManager.beginTransaction();
			switch (type) {
			
			case CAMERA:
				mFragment=UploadDetailReportFragment.getInstance(mContext, mFragmentManager, UploadDetailReportFragment.VIA_CAMERA, 0);
				ft.replace(R.id.container,mFragment,"");
				ft.addToBackStack(null);
				break;
				
			case GALLERY:
				mFragment=GalleryHomeFragment.getInstance(mContext, mFragmentManager);
				ft.replace(R.id.container,mFragment,"");
				ft.addToBackStack(null);
				break;
				
			case PREVIOUS_UPLODS:			
				mFragment=PreviousUplodFragment.getInstance(mContext, mFragmentManager);
				ft.replace(R.id.container,mFragment,"");
				ft.addToBackStack(null);
				break;

			case SUPPORT:
				
				mFragment = SupportFragment.getInstance(mContext, mFragmentManager);
				ft.replace(R.id.container, mFragment, "SUPPORT");
				ft.addToBackStack("SUPPORT");

				break;
			default:
				break;
			}
			ft.commit();	
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}
	
	
	
	/**
	 * Capture directory under external storage. Camera output files are created here.
	 */
	String path=Environment.getExternalStorageDirectory()+File.separator+"Morgan"+File.separator;
	String picturePath = Environment.getExternalStorageDirectory().getPath();
	
	public void openCamera(){
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			
			// Uses the current time in milliseconds as the name, so each capture gets a new file,
			// for example "<millis>.jpg".
			fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			File dir = new File(path);
			// mkdir creates only the last directory level; it relies on external storage already
			// existing.
			if (!dir.exists())
				dir.mkdir();
	
			File f = new File(path,fileName);
			
			absPath=f.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			// The absolute path is saved before the camera starts, because onActivityResult reads
			// it back through getImageURI. The path field absPath alone would not be read there.
			savePref(absPath);
			
		    // Started on the activity, so request code 11 is delivered to the activity's
		    // onActivityResult unchanged.
		    getActivity().startActivityForResult(intent, CAMERA_REQUEST);
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	    
	}
	
	
	public void openGallery(){
		try {
			// CustomPhotoGalleryActivity returns its picks as pipe-separated "uri" and "data"
			// extras, which onActivityResult splits.
			Intent intent = new Intent(getActivity(), CustomPhotoGalleryActivity.class);
			getActivity().startActivityForResult(intent, SELECT_FILE);
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}
	
	
	@Override
	public void onStart() {
		try {
			HomeScreen.updateTitle("Upload");
			// Sets the activity title, the back arrow and the hospital menus each time the screen
			// becomes visible, since other screens may have changed them.
			HomeScreen.showBackEnabled();
			HomeScreen.showHospitalOptionsMenus();
			super.onStart();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		
		
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow pops one back-stack entry when there is one. The super call still
			// runs for every item.
			if(mFragmentManager.getBackStackEntryCount()>0){
				mFragmentManager.popBackStack();
			}

			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns null when no camera path was ever saved; new File(null) then throws inside the
	 * camera branch of onActivityResult.
	 */
	private String getImageURI(){
		return mContext.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE).getString("imageURI", null);
	}
	int rotate;
	Bitmap image;
	Bitmap photo;
	String filePath = "null";
	int currentVersion = Build.VERSION.SDK_INT;
	boolean imageselectedflag =false;
	
	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.e("this is in upload","OnActivity in UploadFragment");
			try {
			// Clears "isTakingPic" on every result, whatever its request code or outcome.
			SharedPreferences mPref = mContext.getSharedPreferences("isTakingPic", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = mPref.edit().putBoolean("isTakingPic", false);
			edit.commit();
			if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
				// The gallery branch runs only while flag is 0 and data is non-null.
				if (flag == 0) {
					

					if (data != null) {
						
						// Both extras are split on "|", and entry i of each list builds one bean.
						// For example, "a|b" in both extras gives two beans. If "uri" has fewer
						// parts than "data", indexing throws and the outer catch reports it.
						String[] absUri = data.getStringExtra("uri").split("\\|");
						String s = data.getStringExtra("data");
						
						String[] abs = s.split("\\|");
						
						
						ArrayList<GalleryItemBean> imageList = new ArrayList<GalleryItemBean>();
						for (int i = 0; i < abs.length; i++) {
							GalleryItemBean bean = new GalleryItemBean();
							bean.setBitmapURL(abs[i]);
							String imageUri = absUri[i];
							// Only "%20" is decoded back to a space; other percent escapes are
							// kept as they are.
							imageUri = imageUri.replaceAll("%20", " ");
							bean.setBitmapImageURI(imageUri);
							imageList.add(bean);

						}

						// The list is published through AppConstant before the switch, so
						// GalleryHomeFragment can read it when it is created.
						AppConstant.setGalleryItemList(imageList);
						swithFragment(GALLERY);
					}
				}
				
			}
			
			
			
			// Order matters for camera results: the EXIF rotation below rewrites the file before
			// setImageFromSDCard decodes it.
			if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
				
				if (flag == 0) {
					
					try {
						String	URI = getImageURI();
						
						try {
							File file=new File(URI);
							ExifInterface exif = new ExifInterface(file.getAbsolutePath());
							// When the tag is absent, ORIENTATION_NORMAL is returned. Values 5 and
							// 7 match no case and leave the file unchanged.
							int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				            Log.v("my", "Exif orientation: " + orientation);
				            // Maps EXIF orientation to a rotation angle. Both flip cases are
				            // treated as plain rotations of 180 and 0, and undefined is treated as
				            // 0.
				            switch (orientation){
				                case ExifInterface.ORIENTATION_ROTATE_180:
				                	Log.v("", "rotated 180");
									rotate= 180;
									Log.e("rotate", ""+rotate);
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_NORMAL:
				                	Log.v("", "rotated1-0");
									rotate = 0;
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_ROTATE_90:
				                	Log.v("", "rotated 90");
									rotate = 90;
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				                	Log.v("", "rotated1-180");
									rotate = 180;
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				                	Log.v("", "rotated1-0");
									rotate = 0;
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_ROTATE_270:
				                	Log.v("", "rotated 270");
									rotate = 270;
									Log.e("rotate", ""+rotate);
									ImageOrientation(file, rotate);
				                    break;
				                case ExifInterface.ORIENTATION_UNDEFINED:
				                	Log.v("", "rotated 0-0");
									rotate = 0;
									ImageOrientation(file, rotate);
				                    break;
				            }
							
								
						} catch (Exception e) {
							e.printStackTrace();
						}

						
				

						
					} catch (Exception e) {
						Log.e("Error - " , e.getMessage());
					}
				}
			}


			// Runs after the rotation step for every successful capture, even when that step
			// threw.
			if (requestCode == CAMERA_REQUEST && resultCode==Activity.RESULT_OK) {

				setImageFromSDCard();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
		
		
	}
	
	/**
	 * Decodes the whole file, rotates it about its origin with the matrix, and keeps the result in
	 * imageBitmap. The filter flag smooths the resampling. A 90 or 270 turn swaps width and
	 * height, so 3000×4000 becomes 4000×3000.
	 */
	private void ImageOrientation(File file, int rotate){
		try {
			FileInputStream fis = new FileInputStream(file);
			filePath=file.getAbsolutePath();
			  Bitmap photo = BitmapFactory.decodeStream(fis);
			    Matrix matrix = new Matrix();
			    matrix.preRotate(rotate);
			    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
			    imageBitmap= photo;
			    Log.e("this is in imageOrientation",": "+imageBitmap);
			    fis.close();
			    // The turned photo replaces the file, which is what is shown and uploaded.
			    if (rotate != 0) {
			    	// The JPEG is written again at quality 100 only for a non-zero angle, so
			    	// upright photos keep their original bytes.
			    	FileOutputStream fos = new FileOutputStream(file);
			    	photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			    	fos.close();
			    }
			} catch (IOException e) {
				e.printStackTrace();
				new SendErrorAsync(mContext, e).execute();
			}
	}
	
	
	/**
	 * Loads the captured image, scales it down and opens the report detail screen.
	 */
	private void setImageFromSDCard() {
		try {
			// On API 16 and above, the path is the one the camera was asked to write to, or the
			// MediaStore row of cameraImagePath when that Uri is set.
			if(currentVersion>15){
				// The path saved by savePref is the default; the cursor result below replaces it
				// only when the query returns a row.
				filePath=getImageURI();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				if(cameraImagePath!=null){
					Log.e("Img Path 3",cameraImagePath.toString());
					Cursor imageCursor = mContext.getContentResolver().query(cameraImagePath, filePathColumn, null, null, null);
					if(imageCursor!=null&&imageCursor.moveToFirst()){
						int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
						filePath = imageCursor.getString(columnIndex);
						fileFinalPath = filePath;
						imageCursor.close();
					}
				}
			}else{
				filePath=getImageURI();
			}
			// Set after both branches, so fileFinalPath always ends up as the path that is decoded
			// next.
			fileFinalPath=filePath;
			Bitmap bitmap = ImageDecoder.decodeFile(filePath);
			// A file that cannot be decoded gives null, and then no screen switch happens.
			if(bitmap!=null){
				// Stretched to exactly 100×100 without keeping the aspect ratio, so 4000×3000
				// becomes 100×100.
				bitmap=Bitmap.createScaledBitmap(bitmap,100, 100, false);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				// The thumbnail is JPEG-encoded and decoded again, so HomeScreen holds a separate
				// bitmap. This lets the scaled one be recycled after the screen switch.
				imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
				HomeScreen.setReportBitmap(imageBitmap);
				swithFragment(CAMERA);
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}
	/**
	 * Both result branches run only while this is 0.
	 */
	int flag = 0;
	/**
	 * commit writes synchronously, so the path is stored before the camera activity starts.
	 */
	private void savePref(String imageUri) {
		try {
			SharedPreferences sf = mContext.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sf.edit();
			editor.putString("imageURI", imageUri);
			editor.commit();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Hide the filter action on this screen.
		for (int i = 0; i < menu.size(); i++) {
			// Hides the filter item for this screen; it loops over every item because the menu is
			// shared with the activity's other screens.
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
	   super.onCreateOptionsMenu(menu, inflater);
	} 
	
	
}
