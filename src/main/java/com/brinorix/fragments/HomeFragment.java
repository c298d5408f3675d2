/*
 * Runs the home screen: section tiles, a support tile and a scrolling banner of client images,
 * with each tap sending the user to another fragment through the shared static FragmentManager.
 * When the view is created, it either fetches the client list with GetClientAsync behind a
 * progress dialog, or reuses the list already in AppConstant. OnHomeListener.onSuccess then builds
 * the banner, and the async-complete callback may start the tips. A chain of tip overlays covers
 * the hospital, upload, daily record and support tiles in that order, and each "Next" starts the
 * following tip. onResume finds a notification id and asks HomeScreen to mark it read when its
 * stored status is "0".
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.database.DatabaseHandler;
import com.brinorix.async.GetClientAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.CustomImageLoader;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.welnovia.showtipsview.ShowTipsBuilder;
import net.welnovia.showtipsview.ShowTipsView;
import net.welnovia.showtipsview.ShowTipsViewInterface;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class HomeFragment extends Fragment {
	LinearLayout UploadLinear, InsertLinear, Lab_HospitalLinear,
			OpticalRecordsLinear, supportLinear, banners,ll_hospital_info,ll_upload_info,ll_daily_record_info,ll_support_info;
	/**
	 * Type codes passed to swithFragment; each tile's click listener picks one, and the switch
	 * there maps it to a target fragment.
	 */
	public static final int UPLOAD = 0, INSERT = 1, LAB = 2, OPTICAL = 3,
			VIEW_ALL = 4, SUPPORT = 5;
	
	/**
	 * Set by getInstance and read by swithFragment, the info dialogs and the tips, so getInstance
	 * must run before this fragment is used.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	DisplayImageOptions opt;
	 LinearLayout ll_hospital_lab,ll_upload_records,ll_insrt_records,ll_support;
	 ImageLoader image_load;
	 TextView tv_hospital_lab,tv_upload_medical_records,tv_insrt_health_recrds,tv_optical_records;
	/**
	 * Cached single instance returned by getInstance.
	 */
	static Fragment mfFragment;
	private Intent i = null;
	/**
	 * Starts empty; onResume treats an empty id or user id as nothing to mark read.
	 */
	private  String notification_id="";
	private  String getUserID="";
	private  String status="";

	 ShowTipsView showFirsttips ;
	private DatabaseHandler dataHandler;
	 ScrollView scroll_view;
	ProgressDialog progress;
	 static Activity mActivity;
	/**
	 * Returns the same HomeFragment on every call after the first, but overwrites the static
	 * context and manager each time, so the latest caller's manager is the one later navigation
	 * uses.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new HomeFragment();
		}

		return mfFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called and can hide the filter item.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		UploadLinear = (LinearLayout) view
				.findViewById(R.id.upload_view_medical_records);
		InsertLinear = (LinearLayout) view
				.findViewById(R.id.insert_view_track_records);
		Lab_HospitalLinear = (LinearLayout) view
				.findViewById(R.id.labs_hospital_reports);
		OpticalRecordsLinear = (LinearLayout) view
				.findViewById(R.id.all_records_from_optical_labs);
		banners = (LinearLayout) view.findViewById(R.id.banners);
		supportLinear = (LinearLayout) view.findViewById(R.id.support);
		scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
		ll_hospital_lab = (LinearLayout) view
				.findViewById(R.id.ll_hospital_lab);
		ll_upload_records = (LinearLayout) view
				.findViewById(R.id.ll_upload_records);
		ll_insrt_records = (LinearLayout) view
				.findViewById(R.id.ll_insrt_records);
		ll_support = (LinearLayout) view
				.findViewById(R.id.ll_support);
		tv_hospital_lab = (TextView) view
				.findViewById(R.id.tv_hospital_lab);
		tv_upload_medical_records = (TextView) view
				.findViewById(R.id.tv_upload_medical_records);
		tv_insrt_health_recrds = (TextView) view
				.findViewById(R.id.tv_insrt_health_recrds);
		tv_optical_records = (TextView) view
				.findViewById(R.id.tv_optical_records);
		
		ll_hospital_info = (LinearLayout) view
				.findViewById(R.id.ll_hospital_info);
		ll_upload_info = (LinearLayout) view
				.findViewById(R.id.ll_upload_info);
		ll_daily_record_info = (LinearLayout) view
				.findViewById(R.id.ll_daily_record_info);
		ll_support_info = (LinearLayout) view
				.findViewById(R.id.ll_support_info);
		// Listeners are wired before any data loads, so the tiles respond while the client list is
		// still being fetched.
		setOnClickeListeners();
		// A null list means it has not been fetched yet; the banner and tips then come from the
		// async callbacks in getClientList, otherwise they are built at once from the cached list.
		if (AppConstant.getClientList() == null) {
			getClientList();
		} else {
			setAnimation();
			if(Utill.isShowedHomeScreenTipsPref(mContext)){
				showHospitalTab(true);
	        }
		}
		
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();// try/catch block to get the notification id
		 // A fresh DatabaseHandler is created on every resume for the status lookup below.
		 dataHandler = new DatabaseHandler(mContext);
		
		// If the intent has no extras, the exception is caught and notification_id keeps its
		// previous value.
		try {
	
		i = getActivity().getIntent();
		notification_id = i.getExtras().getString("notification_id");
		System.out.println("notification_id from intent>>"+notification_id);
		} catch (Exception e) {
		e.printStackTrace();
		}
		// The value from HOPApllication replaces the intent value whenever this call succeeds, so
		// it takes precedence over the intent extra.
		try {
			notification_id=HOPApllication.getNotificationID();
			System.out.println("notification_id HOPApllication>>"+notification_id);
		} catch (Exception e) {
		e.printStackTrace();
		}
		User mUser=Utill.getUserPreferance(mContext);
		getUserID=mUser.getUserId();
		System.out.println("getUserID>>>>>>>"+getUserID);
		
		// Status is only looked up for a non-empty id; otherwise it keeps the value from an
		// earlier resume, initially "".
		if(!notification_id.equalsIgnoreCase("")){
		status=dataHandler.getNotificationStatus(notification_id);//example:0(Unread notification),1(Read notification)
		
		}
		System.out.println("status in Home Frag>>"+status);
		// Both ids must be non-empty, and only status "0" triggers readNotification; any other
		// status is just logged.
		if(!getUserID.equalsIgnoreCase("")&&!notification_id.equalsIgnoreCase("")){
			if(status.equalsIgnoreCase("0")){
		HomeScreen.readNotification(getUserID,notification_id );
		System.out.println("statuc>>"+status+"notificataion async read");
			}else{
				System.out.println("statuc>>"+status+"notificataion already read");
			}
		}else{
			System.out.println("nullll>>>>>>notificationID>>>"+notification_id+",userID>>>>"+getUserID);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * With isShow true the tip shows "Next" plus a skip control, and "Got it" stores the
	 * preference and starts the upload tip; with false it shows "Ok" and ends there. Callers here
	 * always pass true.
	 */
	private void showHospitalTab(final boolean isShow) {
		 showFirsttips = new ShowTipsBuilder(getActivity())
					.setTarget(ll_hospital_lab)
					.setTitle("Hospital/Lab Reports")
					.setDescription("You will get all reports in this section from our partner labs and hospitals.")
					.setDelay(200)
					.setCallback(new ShowTipsViewInterface() {
						@Override
						public void gotItClicked() {
							if(isShow){
								Utill.setShowedHomeScreenTipsPref(mContext);
								showMedicalRecordsTips(true);
							}
						}

						@Override
						public void gotSkiped() {
							// Skipping at any step stores the preference and starts no further
							// tip, which ends the chain.
							Utill.setShowedHomeScreenTipsPref(mContext);							
						}
					}).build();
		 if(isShow){
			 showFirsttips.setButtonText("Next");
			 showFirsttips.setSkippedVisibility(View.VISIBLE);
		}else{
			showFirsttips.setButtonText("Ok");
			showFirsttips.setSkippedVisibility(View.INVISIBLE);
		}
		 showFirsttips.show(getActivity());
			

	}
	/**
	 * Second tip in the chain, targeting the upload tile; same isShow handling as showHospitalTab.
	 */
	private void showMedicalRecordsTips(final boolean isShow) {
		ShowTipsView showtips = new ShowTipsBuilder(getActivity())
		.setTarget(ll_upload_records)
		.setTitle("Upload/View Medical Records")
		.setDescription("This section is for uploading your previous medical records.  You can view also from this section.")
		.setCallback(new ShowTipsViewInterface() {
			@Override
			public void gotItClicked() {
				if(isShow){
					// Resets the scroll view using its top, starts the daily records tip, then
					// scrolls to y 150.
					scroll_view.scrollTo(0, scroll_view.getTop());
					showInsrtDailyHealthRecordsTips(true);
					scroll_view.scrollTo(0, 150);
					Utill.setShowedHomeScreenTipsPref(mContext);
				}
			}

			@Override
			public void gotSkiped() {
				Utill.setShowedHomeScreenTipsPref(mContext);				
			}
		}).build();
		 if(isShow){
			 showtips.setButtonText("Next");
			 showtips.setSkippedVisibility(View.VISIBLE);
		}else{
			showtips.setButtonText("Ok");
			showtips.setSkippedVisibility(View.INVISIBLE);
		}
			 showtips.show(getActivity());
}
	/**
	 * Third tip, targeting the daily records tile; "Got it" starts the support tip and scrolls the
	 * view to its bottom edge value.
	 */
	private void showInsrtDailyHealthRecordsTips(final boolean isShow) {
		ShowTipsView showtips = new ShowTipsBuilder(getActivity())
		.setTarget(ll_insrt_records)
		.setTitle("Insert/View Daily Health Records")
		.setDescription("In this section you can track and measure your daily activities like Blood Pressure, BMI etc.")
		.setCallback(new ShowTipsViewInterface() {
			@Override
			public void gotItClicked() {
				if(isShow){
					showSupportsTips(true);
					scroll_view.scrollTo(0, scroll_view.getBottom());
					Utill.setShowedHomeScreenTipsPref(mContext);
				}
			}

			@Override
			public void gotSkiped() {
				Utill.setShowedHomeScreenTipsPref(mContext);				
			}
		}).build();
		 if(isShow){
			 showtips.setButtonText("Next");
			 showtips.setSkippedVisibility(View.VISIBLE);
		}else{
			showtips.setButtonText("Ok");
			showtips.setSkippedVisibility(View.INVISIBLE);
		}
			 showtips.show(getActivity());
}
	/**
	 * Last tip: both buttons only store the preference, so "Next" still appears when isShow is
	 * true even though nothing follows.
	 */
	private void showSupportsTips(final boolean isShow) {
		ShowTipsView showtips = new ShowTipsBuilder(getActivity())
		.setTarget(ll_support)
		.setTitle("Supports")
		.setDescription("Support numbers and email address for you to contact us.")
		.setCallback(new ShowTipsViewInterface() {
			@Override
			public void gotItClicked() {
				Utill.setShowedHomeScreenTipsPref(mContext);
			}

			@Override
			public void gotSkiped() {
				Utill.setShowedHomeScreenTipsPref(mContext);				
			}
		}).build();
		 if(isShow){
			 showtips.setButtonText("Next");
			 showtips.setSkippedVisibility(View.VISIBLE);
		}else{
			showtips.setButtonText("Ok");
			showtips.setSkippedVisibility(View.INVISIBLE);
		}
			 showtips.show(getActivity());
}

	/**
	 * Requires AppConstant.getClientList() to be non-null. Each client gets a 200x170 ImageView
	 * loaded asynchronously from its file URL and appended to the banners row. The loader options
	 * and configuration are rebuilt on every pass of the loop.
	 */
	void setAnimation() {
		
		for (int i = 0; i < AppConstant.getClientList().size(); i++) {
			ImageView imageView = new ImageView(mContext);
			android.widget.LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
					200, 170);
			imageView.setLayoutParams(vp);
		opt = UniversalImageLoaderHelper.setImageOptions();
			image_load = ImageLoader.getInstance();
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
			image_load.init(config);
			image_load.displayImage(AppConstant.getClientList().get(i).getFile_url(),
					imageView, opt, new CustomImageLoader(null, mContext));      
			banners.addView(imageView);
		}
		
		// The row slides from VIEW_PORT_WIDTH - 20 to -200 per client. For example, 5 clients on a
		// 720 px viewport start at x 700 and end at -1000, which is 1700 px of travel in 10 s,
		// restarting forever.
		TranslateAnimation animation = new TranslateAnimation(
				HomeScreen.VIEW_PORT_WIDTH - 20, AppConstant.getClientList().size() * -200, 0, 0);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(10000);
		animation.setRepeatMode(Animation.RESTART);
		// Keeps the row at its end transform between repeats rather than snapping back to its
		// layout position.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		banners.startAnimation(animation);
	}

	/**
	 * When online, sends a multipart request with a "key" part and shows the progress dialog until
	 * OnHomeListener hides it. When offline, it shows a network error and may start the tips at
	 * once, leaving the banner empty.
	 */
	void getClientList() {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			// StringBody can throw on an unsupported encoding; the error is logged and the request
			// goes ahead without the part.
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgress();
			GetClientAsync gca = new GetClientAsync(mContext,
					new OnHomeListener(), multi);
					
			 // Registered before execute so the callback is in place when the task runs; it starts
			 // the tip chain if the preference check returns true.
			 gca.setOnAsyncCompleteListener(new OnAsyncCompleteListener() {
		            @Override
		            public void onAsyncComplete() {
		            	if(Utill.isShowedHomeScreenTipsPref(mContext)){
			            	showHospitalTab(true);
			            }
		            }
		 });
			gca.execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
			if(Utill.isShowedHomeScreenTipsPref(mContext)){
            	showHospitalTab(true);
            }
		}
	}
	/**
	 * Callback type GetClientAsync accepts through setOnAsyncCompleteListener, separate from
	 * OnHomeListener's success and error methods.
	 */
	public  interface OnAsyncCompleteListener {
	    public void onAsyncComplete();
	}
		@Override
		public void onStart() {
			// Runs each time the fragment starts, so the shared HomeScreen title, back button and
			// menus are reset whenever the user returns here.
			HomeScreen.updateTitle("HeathOnPhone");
			HomeScreen.showBackDisabled();
			HomeScreen.showHospitalOptionsMenus();
			super.onStart();
		}

		/**
		 * Passed to GetClientAsync. onSuccess builds the banner from AppConstant.getClientList(),
		 * so the list must be stored there before onSuccess is called, or setAnimation fails on
		 * null. onError only hides the dialog.
		 */
		public class OnHomeListener {
			public void onSuccess(String msg) {
				hideProgress();
				setAnimation();
			}

			public void onError(String msg) {
				hideProgress();
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Hides only the item with id filter and leaves every other menu item as it is.
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).getItemId() == R.id.filter) {
					menu.getItem(i).setVisible(false);
				}
			}
			super.onCreateOptionsMenu(menu, inflater);
		}

	public void setOnClickeListeners() {

		supportLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(SUPPORT);

			}
		});
		banners.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(VIEW_ALL);
			}
		});
		UploadLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				swithFragment(UPLOAD);
			}
		});

		InsertLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				swithFragment(INSERT);

			}
		});

		Lab_HospitalLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If a relatives list exists, its first entry becomes the current user before
				// opening lab reports; showAllSelected is cleared in both cases.
				if (AppConstant.getRelativesList() != null) {

					RelativeBean bean = AppConstant.getRelativesList().get(0);
					HOPApllication.setCurrentUser(bean);
					SelectRelativesFragment.showAllSelected = false;
				}
				SelectRelativesFragment.showAllSelected = false;

				swithFragment(LAB);
			}
		});

		OpticalRecordsLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same current-user and showAllSelected handling as the lab tile, before opening
				// the optical records screen.
				if (AppConstant.getRelativesList() != null) {

					RelativeBean bean = AppConstant.getRelativesList().get(0);
					HOPApllication.setCurrentUser(bean);
					SelectRelativesFragment.showAllSelected = false;
				}
				SelectRelativesFragment.showAllSelected = false;

				swithFragment(OPTICAL);
			}
		});
		ll_hospital_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHospitalInfo();
				
			}		
		});
		ll_upload_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMedicalRecordsInfo();
				
			}
			// Each info dialog inflates custom_alert_dialog and closes when its own OK button is
			// tapped. The cast requires the context given to getInstance to be an Activity.
			private void showMedicalRecordsInfo(){
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
	    		dialogBuilder.setTitle("Upload/View Medical Records");
	    		 View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
	    			dialogBuilder.setView(view);
	    			TextView tv=(TextView)view.findViewById(R.id.tv_alert_text);
	    			 Button bt_ok=(Button) view.findViewById(R.id.bt_ok);
	    			 tv.setText("This section is for uploading your previous medical records. You can view also from this section.");
	    			final AlertDialog alertDialog = dialogBuilder.create();
	    			alertDialog.show();
	    			bt_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							
						}
					});
				
			}
		});
		ll_daily_record_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInsrtDailyHealthRecordInfo();
				
			}
			private void showInsrtDailyHealthRecordInfo(){
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
	    		dialogBuilder.setTitle("Insert/View Daily Health Records");
	    		 View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
	    			dialogBuilder.setView(view);
	    			TextView tv=(TextView)view.findViewById(R.id.tv_alert_text);
	    			 Button bt_ok=(Button) view.findViewById(R.id.bt_ok);
	    			 tv.setText("In this section you can track and measure your daily activities like Blood Pressure, BMI etc.");
	    			final AlertDialog alertDialog = dialogBuilder.create();
	    			alertDialog.show();
	    			bt_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							
						}
					});
				
			}
		});
		ll_support_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSupportsInfo();
				
			}
			private void showSupportsInfo(){
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
	    		dialogBuilder.setTitle("Supports");
	    		 View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
	    			dialogBuilder.setView(view);
	    			TextView tv=(TextView)view.findViewById(R.id.tv_alert_text);
	    			 Button bt_ok=(Button) view.findViewById(R.id.bt_ok);
	    			 tv.setText("Support numbers and email address for you to contact us.");
	    			final AlertDialog alertDialog = dialogBuilder.create();
	    			alertDialog.show();
	    			bt_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							
						}
					});
				
			}
		});

	}
	/**
	 * Public counterpart of the three private info dialogs, with the hospital/lab text; it uses
	 * the same layout and dismiss handling.
	 */
	public void showHospitalInfo(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.setTitle("Hospital/Lab Reports");
		 View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
			dialogBuilder.setView(view);
			TextView tv=(TextView)view.findViewById(R.id.tv_alert_text);
			 Button bt_ok=(Button) view.findViewById(R.id.bt_ok);
			 tv.setText("You will get all reports in this section from our partner labs and hospitals.");
			final AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();
			bt_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					
				}
			});
	}
	/**
	 * Each case replaces the container's content and pushes the change onto the back stack, so
	 * Back returns here. Only SUPPORT sets the tag and back-stack name "SUPPORT", which lets it be
	 * found or popped by name. An unknown type begins a transaction that is never committed, so
	 * nothing changes.
	 */
	public void swithFragment(int type) {
		Fragment mFragment = null;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		switch (type) {
		case UPLOAD:
			mFragment =UploadHomeFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case INSERT:
			mFragment = HelthRecordsHomeFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case LAB:
			mFragment = LabRecieptFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case OPTICAL:
			mFragment = opticalFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case VIEW_ALL:
			mFragment = ClientFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case SUPPORT:
			mFragment = SupportFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container, mFragment, "SUPPORT");
			ft.addToBackStack("SUPPORT");
			ft.commit();
			break;

		}

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored statically because showProgress builds its dialog from this activity rather than
		// from mContext.
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Reuses the existing dialog when there is one. If showing it throws, it retries once with a
	 * new dialog, and a second failure is only logged.
	 */
	public void showProgress() {
		try {
			if (progress == null)
				progress = new ProgressDialog(mActivity);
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing if showProgress never created a dialog.
	 */
	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

}
