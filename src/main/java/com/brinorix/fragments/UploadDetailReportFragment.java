/*
 * Lets the user review a report image taken by camera or picked from the gallery, fill in the
 * person, name, type, note and date, and upload it all as a multipart request. The static
 * getInstance stores the context, fragment manager, source mode and gallery index in static fields
 * that onCreateView, the listeners and validationCheack read later, so it must be called before
 * the fragment is shown. onCreateView loads the image and wires the listeners, and onStart and
 * onResume fill in the person label and the report-name hint. The upload button runs
 * validationCheack, which hands the request to UploadReportsAsync together with an
 * UploadReportListener that hides the progress dialog and then either pops back (gallery) or
 * offers "Add More"/"Done" (camera).
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.UploadReportsAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.CONSTANTS;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.CustomImageLoader;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.SignUpIndia;
import com.brinorix.imageslide.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Most state is static and shared by every use of the single instance, so values set by one
 * getInstance call persist until the next one.
 */
public class UploadDetailReportFragment extends Fragment {
	/**
	 * Values for VIA: they choose where the image is loaded from in onCreateView and which file
	 * path is uploaded.
	 */
	public static final int VIA_CAMERA = 0;
	public static final int VIA_GALLERY = 1;
	/**
	 * Index into AppConstant.getGalleryItemList(); it is read only in gallery mode and must be in
	 * range when the view is built and when the upload runs.
	 */
	public static int position;

	static Context mContext;
	/**
	 * The instance is created on the first getInstance call and returned again on every later
	 * call.
	 */
	static Fragment mfFragment;
	static Activity mActivity;
	static FragmentManager mFragmentManager;
	public static int VIA = 0;
	public static TextView reportForTV;

	EditText reportNameET;
	EditText reportTypeET;
	EditText noteET;
	TextView dateTV;
	TextView monthTV;
	TextView yearTV;
	ImageView reportImageV;
	ImageLoader image_load;
	DisplayImageOptions opt;

	/**
	 * Both flags are cleared in onStart; uploadSuccess is raised just before a gallery upload pops
	 * back, and cameraAddMore is raised by "Add More".
	 */
	public static boolean uploadSuccess = false;
	public static boolean cameraAddMore = false;

	private LinearLayout cameraUploadLayout;
	private ScrollView cameraUploadSchrollView;
	ArrayList<String> years;
	HomeScreen home;
	ImageButton upload;
	public static final int RELATIVES = 0;


	/**
	 * The arguments are stored before the instance check, so even a reused fragment picks up the
	 * new mode and index; any exception is reported and the current instance, possibly null, is
	 * returned.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm, int via,int p) {
		try {
			VIA = via;
			position=p;
			mContext = ct;
			mFragmentManager = fm;

			if (mfFragment == null) {
				mfFragment = new UploadDetailReportFragment();
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this
			// fragment.
			setHasOptionsMenu(true);

			view = inflater.inflate(R.layout.camera_upload, container, false);
			home=(HomeScreen)getActivity();
			reportImageV = (ImageView) view.findViewById(R.id.image);
			reportNameET = (EditText) view.findViewById(R.id.report_name);
			reportTypeET = (EditText) view.findViewById(R.id.report_type);
			noteET = (EditText) view.findViewById(R.id.note);

			dateTV = (TextView) view.findViewById(R.id.date);
			monthTV = (TextView) view.findViewById(R.id.month);
			yearTV = (TextView) view.findViewById(R.id.year);

			cameraUploadSchrollView = (ScrollView) view.findViewById(R.id.cameraUploadSchrollView);
			cameraUploadLayout = (LinearLayout) view.findViewById(R.id.cameraUploadLayout);

			setCurrentDate();

			// Camera mode shows the bitmap held by HomeScreen, while gallery mode loads the item's
			// URI through Universal Image Loader.
			if (VIA == VIA_CAMERA) {
				reportImageV.setImageBitmap(HomeScreen.getReportBitmap());
			} else if (VIA == VIA_GALLERY) {
				opt = UniversalImageLoaderHelper.setImageOptions();
				image_load = ImageLoader.getInstance();
				image_load.init(ImageLoaderConfiguration.createDefault(mContext));
				// An out-of-range position throws here; the outer catch reports it and the partly
				// set up view is still returned.
				String imageUri = AppConstant.getGalleryItemList().get(position).getBitmapImageURI();
				image_load.displayImage(imageUri, reportImageV, opt, new CustomImageLoader(null, mContext));
			}
			upload = (ImageButton) view.findViewById(R.id.upload);
			try {
				reportForTV = (TextView) view.findViewById(R.id.reportfor);
				reportForTV.setText(HOPApllication
						.getCurrentUser().getName()
						+ "("+HOPApllication
						.getCurrentUser().getRelation()+")");
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Lists every year from the current one down to 1900, newest first; for current year Y
			// it holds Y - 1900 + 1 entries.
			years = new ArrayList<String>();
			for (int i = SignUpIndia.getCurrentYear(); i >= 1900; i--) {
				years.add("" + i);
			}
			setOnClickeListeners();
			return view;
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		try {
			// One-shot flag: it is cleared before use so the relative chosen in RelativesFragment
			// is applied only once. Because onStart runs before onResume, onStart first resets the
			// label to the current user and this block then overrides it.
			if (CONSTANTS.nameSelected) {
				CONSTANTS.nameSelected = false;
				RelativeBean tempBean = AppConstant.getRelativesList().get(
						CONSTANTS.selectedPersonIndex);
				reportForTV.setText(tempBean.getName() + "("
						+ tempBean.getRelation() + ")");
				// The hint also serves as the default report name when the name field is left
				// empty at upload.
				reportNameET.setHint(tempBean.getName() + "_" + Utill.getCurrentDate());
			} 
			super.onResume();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public void onStart() {
		try {
			reportForTV.setText(HOPApllication
					.getCurrentUser().getName()
					+ "("+HOPApllication
					.getCurrentUser().getRelation()+")");
			if (VIA == VIA_CAMERA) {
				HomeScreen.updateTitle("Camera");
			} else {
				HomeScreen.updateTitle("Gallery");
			}

				reportForTV.setText(HOPApllication
						.getCurrentUser().getName()
						+ "("+HOPApllication
						.getCurrentUser().getRelation()+")");
				reportNameET.setHint(HOPApllication
						.getCurrentUser().getName() + "_" + Utill.getCurrentDate());
			
			
			// The title, back arrow and menu are set on HomeScreen each time the fragment starts,
			// since it is shown through fragment replacement.
			HomeScreen.showBackEnabled();
			HomeScreen.showHospitalOptionsMenus();
			uploadSuccess = false;
			cameraAddMore = false;
			super.onStart();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	public void setOnClickeListeners() {

		
		// Tapping the empty form area hides the soft keyboard of whichever view has focus.
		cameraUploadLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext
                       .getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getActivity().getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }

            }
        });
		
cameraUploadLayout.setOnTouchListener(new View.OnTouchListener() {
      
      @Override
      public boolean onTouch(View v, MotionEvent event) {
           InputMethodManager imm = (InputMethodManager) mContext
                     .getSystemService(Context.INPUT_METHOD_SERVICE);
           View focused = getActivity().getCurrentFocus();
           if (focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
           }

           // Returning false leaves the touch unconsumed, so the click listener above and normal
           // handling still run.
           return false;
      }
});
		dateTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mActivity is set in onAttach, so these pickers rely on the fragment already
				// being attached.
				Utill.showNewDate(mActivity, mContext, dateTV);
			}
		});
		monthTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showNewMonth(mActivity, mContext, monthTV);

			}
		});
		yearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utill.showNewYear(mActivity, mContext, yearTV);

			}
		});

		reportImageV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				validationCheack();
			}
		});
		reportForTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the relatives list; the choice comes back through CONSTANTS.nameSelected
				// and selectedPersonIndex in onResume.
				swithFragment(RELATIVES);
			}
		});
	}
	public void swithFragment(int type) {
		try {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			Fragment mFragment;
			switch (type) {
			case RELATIVES:
				mFragment = RelativesFragment.getInstance(mContext,
						mFragmentManager);
				ft.replace(R.id.container, mFragment, "");
				// Adding to the back stack lets back, or the home arrow, return to this form with
				// its fields kept.
				ft.addToBackStack(null);
				ft.commit();
				break;
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Pops only when there is something to pop; the result of super is returned in both
			// cases.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The checks run in order: person label, then empty date parts, then Utill.isValidDate. Only
	 * the first failing check shows a toast, and nothing is sent until all of them pass and a
	 * network is available.
	 */
	public void validationCheack() {
		try {
			String report_n = reportNameET.getText().toString();
			String comment = noteET.getText().toString();
			String reportfor = reportForTV.getText().toString();
			String reportType = reportTypeET.getText().toString();
			String date = dateTV.getText().toString().trim();
			String month = monthTV.getText().toString().trim();
			String year = yearTV.getText().toString().trim();
			if (Utill.isStringNullOrBlank(reportfor)) {
				Toast.makeText(mContext, "Please select person for report",
						Toast.LENGTH_LONG).show();
			} else if (Utill.isStringNullOrBlank(date) || Utill.isStringNullOrBlank(month) || Utill.isStringNullOrBlank(year)) {
				
					Toast.makeText(mContext, "invalid date",
						Toast.LENGTH_LONG).show();
			} else if (Utill.isValidDate(date,month,year)!=true) {
				Toast.makeText(mContext, "invalid date",
						Toast.LENGTH_LONG).show();
				
			} else {
				if (Utill.isNetworkAvailable(mContext)) {
					MultipartEntity multipart = new MultipartEntity();
					try {
						multipart.addPart(
								"key",
								new StringBody(
										"YOUR_API_KEY"));
						multipart.addPart("user_id", new StringBody(HOPApllication
								.getCurrentUser().getUser_id()));

						multipart.addPart("report_type", new StringBody(
								reportType));
						multipart.addPart("comment", new StringBody(
								comment));
						multipart.addPart("added_by", new StringBody(
								HOPApllication.addedBy));
						String tempDate;
						tempDate = dateTV.getText().toString();
						// Pads a one-digit day, so "7" becomes "07" and report_time reads year +
						// "-" + month number + "-07".
						if (tempDate.length() == 1) {
							tempDate = "0" + tempDate;
						}
						String reportTime = yearTV.getText() + "-"
								+ Utill.getMonthNumber(monthTV.getText().toString()  ) + "-"
								+ tempDate;
						Log.e("dateeee", reportTime);
						multipart.addPart("report_time", new StringBody(reportTime));
						String filePath = "";
						// Camera uploads use the path saved by UploadHomeFragment, gallery uploads
						// use the selected item's bitmap URL.
						if (VIA == VIA_CAMERA) {
							filePath = UploadHomeFragment.fileFinalPath;
						} else if (VIA == VIA_GALLERY) {
							filePath = AppConstant.getGalleryItemList().get(
									position).getBitmapURL();
						}
						
						Bitmap bmp = BitmapFactory.decodeFile(filePath);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						if (bmp != null)
							bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						new ByteArrayInputStream(bos.toByteArray());
						File file= new File(filePath);
						report_n=reportNameET.getText().toString();
						// An empty name falls back to the hint, which holds the person's name plus
						// "_" and the current date.
						if(report_n.equalsIgnoreCase("")){
							report_n=reportNameET.getHint().toString();
						}
						file.getName();
						Log.e("report name uploadall", report_n);
						// The file at filePath is attached as it is and labelled image/jpeg.
						ContentBody foto = new FileBody(file, "image/jpeg");
						if (file != null) {
							Log.e("image Name", file.getName());
							multipart.addPart("report_image", foto);
							multipart.addPart("report_name", new StringBody(report_n));
						}
						// The progress dialog goes up only after every part has been added, so an
						// encoding failure above leaves no dialog open; it is hidden in
						// UploadReportListener.
						showProgress();
						new UploadReportsAsync(mContext,new UploadReportListener() ,multipart).execute();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Utill.ShowNewNetworkError(mContext);
				}
			}
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * "Add More" resets the form, sets UploadHomeFragment.OPEN to OPEN_CAMERA_DIRECT, raises
	 * cameraAddMore and pops back. "Done" pops and resets the form only when the back stack is not
	 * empty.
	 */
	public void showdForgetCancelDialogu(final String msg) {
		
		// Uses mContext as the dialog context, and the dialog is not cancelable, so it can only be
		// left through a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel", null)
				.setNegativeButton("Add More",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String userName = HOPApllication
										.getCurrentUser().getName()
										+ "("+HOPApllication
										.getCurrentUser().getRelation()+")";
								reportForTV.setText(userName);
								reportNameET.setHint(HOPApllication
										.getCurrentUser().getName() + "_" + Utill.getCurrentDate());
								reportNameET.setText("");
								reportTypeET.setText("");
								noteET.setText("");
								UploadHomeFragment.OPEN = UploadHomeFragment.OPEN_CAMERA_DIRECT;
								cameraAddMore = true;
								if (mFragmentManager.getBackStackEntryCount() > 0) {
									mFragmentManager.popBackStack();
								}
							}
						})
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// If nothing is on the back stack, the form is left as it is.
								if (mFragmentManager.getBackStackEntryCount() > 0) {
									mFragmentManager.popBackStack();
									reportForTV.setText(HOPApllication
											.getCurrentUser().getName()
											+ "("+HOPApllication
											.getCurrentUser().getRelation()+")");
									reportNameET.setHint(HOPApllication
											.getCurrentUser().getName() + "_" + Utill.getCurrentDate());
									reportNameET.setText("");
									reportTypeET.setText("");
									noteET.setText("");
								}
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept statically for the date pickers and the progress dialog, which need an Activity
		// rather than a plain Context.
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Passed to UploadReportsAsync as the callback for the request built in validationCheack; both
	 * methods hide the progress dialog first.
	 */
	public class UploadReportListener {
		public void onSuccess(String msg) {
			hideProgress();
			if (VIA == VIA_GALLERY) {
				// The form reset and the pop happen only when there is a back stack entry to
				// return to; otherwise the dialog is hidden and the filled form stays.
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					String userName = HOPApllication
							.getCurrentUser().getName()
							+ "("+HOPApllication
							.getCurrentUser().getRelation()+")";
					reportForTV.setText(userName);
					reportNameET.setText("");
					reportTypeET.setText("");
					noteET.setText("");
					uploadSuccess = true;
					mFragmentManager.popBackStack();
				}
			} else {
				showdForgetCancelDialogu("Uploaded successfully.");
			}
		}

		/**
		 * The message passed in is shown to the user as it is.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * One dialog is reused across uploads, so showProgress and hideProgress always act on the same
	 * instance.
	 */
	ProgressDialog progress;

	/**
	 * If showing the reused dialog throws, a fresh one is built and shown once more; a second
	 * failure is only logged.
	 */
	public void showProgress() {
		try {
			if(progress==null)
			{
				progress = new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		}
		catch(Exception e) {
			e.printStackTrace();
			try {
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
				
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * Calendar.MONTH is zero-based (January is 0) and is passed straight to Utill.getMonthName.
	 * The day is set without padding, for example "7", and is padded only when report_time is
	 * built.
	 */
	public void setCurrentDate() {
		Calendar cal = Calendar.getInstance();
		dateTV.setText(cal.get(Calendar.DAY_OF_MONTH)+"");
		monthTV.setText(Utill.getMonthName(cal.get(Calendar.MONTH)));
		yearTV.setText(cal.get(Calendar.YEAR)+"");
	}

	/**
	 * Splits on dots and keeps the last piece: "scan.report.jpg" gives ".jpg", while a name with
	 * no dot, such as "scan", gives ".scan". A trailing dot is dropped by split, so "scan." also
	 * gives ".scan".
	 */
	public String getFileExtension(String fileName) {
		String[] filenameArray = fileName.split("\\.");
		String extension = filenameArray[filenameArray.length - 1];
		return "." + extension;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the filter item, which is added to the menu outside this fragment, while this form
		// is showing.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
