/*
 * Lists a user's earlier report uploads, lets them open one full screen, filter and sort the list,
 * or pick rows to share or delete. PreviousUploadsAsync loads the list, and its result reaches
 * PreviousUplodListener, which stores both the shown list and an unfiltered copy.
 * setAdapterAccordingToId sets the mode in SHARE_DELETE and rebuilds the row adapter, and
 * deletSync reads that mode to send either a share or a delete request. Context, fragment manager
 * and the single fragment instance are static and set by getInstance, and click handlers are
 * attached to buttons that HomeScreen exposes statically. After a share or delete succeeds,
 * DeleteReportListener reloads the list.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.PreviousUploadsItemViewAdapter;
import com.brinorix.adapters.SortTypeItemViewAdapter;
import com.brinorix.async.DeleteReportAsync;
import com.brinorix.async.PreviousUploadsAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.PreviousUploadsBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.ExpandableHeightListView;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.CustomImageLoader;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.welnovia.showtipsview.ShowTipsBuilder;
import net.welnovia.showtipsview.ShowTipsView;
import net.welnovia.showtipsview.ShowTipsViewInterface;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class PreviousUplodFragment extends Fragment {

	TextView select_TextView;
	/**
	 * Static so that getInstance can set them before the fragment exists; every instance and
	 * callback reads these same values.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	ListView listView1;
	/**
	 * The list the adapter currently shows; its indices are the ones deletSync and shareSynch pair
	 * with PreviousUploadsItemViewAdapter.checkBoxState.
	 */
	ArrayList<PreviousUploadsBean> previousList;
	/**
	 * Targets for swithFragment.
	 */
	public static final int SELECT_RELATIVE = 0, UPLOAD = 1;
	/**
	 * Modes passed to setAdapterAccordingToId and kept in SHARE_DELETE.
	 */
	public static final int SHARE = 0 ,DELETE = 1, NORMAL=2;
	LinearLayout share_delete;
	Button share_delete_textView;
	/**
	 * -1 means no mode has been chosen yet; it is set to -1 again after each load starts and after
	 * a share or delete result arrives.
	 */
	public int SHARE_DELETE = -1;
	static Activity mActivity;
	 Button  Cancel;
	 PreviousUploadsItemViewAdapter adapter;
	 DisplayImageOptions opt;
     ImageLoader image_load;
     HomeScreen home;
     ProgressDialog progress;
     
     
     /**
      * Full result of the last load, kept so the filter can rebuild previousList from it.
      */
     ArrayList<PreviousUploadsBean> UnFilterdList;
	
	
	/**
	 * Replaces the static context and manager on every call but creates the fragment only once, so
	 * later calls return the same instance.
	 */
	public static Fragment getInstance(Context ct,
			FragmentManager fm) 
	{
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new PreviousUplodFragment();
		}
		return mfFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.previous_upload_home,
							            container, 
							            false);
		select_TextView=(TextView)view.findViewById(R.id.green_TextView);
		
		listView1 = (ListView) view.findViewById(R.id.listView1);
		
 	// An empty, non-selectable view 10 pixels high, added below the last row as spacing; because
 	// it follows the rows, row positions still equal previousList indices.
 	View footer = new View(getActivity());
 	footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,10));
 	listView1.addFooterView(footer, null, false); 
 	
		share_delete=(LinearLayout)view.findViewById(R.id.linear_share_delete);
		share_delete_textView=(Button)view.findViewById(R.id.share);
		Cancel=(Button)view.findViewById(R.id.cancel);
		home=(HomeScreen)getActivity();
		previousList = new ArrayList<PreviousUploadsBean>();
		setOnClickeListeners();
		// Clears the filter's type selection so the next filter popup builds its checkboxes from
		// scratch.
		SortTypeItemViewAdapter.checkBoxState=null;
		// Starts the async load; the list arrives later in PreviousUplodListener, which also
		// installs the adapter.
		getPreviousUploads();
		SHARE_DELETE=-1;
		// No sort chosen, so the filter popup opens with neither date box checked.
		SortTypeItemViewAdapter.SORT_DATE=-1;
		return view;
	}

	@Override
	public void onStart() {
		// Runs each time the fragment starts, so HomeScreen's title and toolbar buttons match this
		// screen after returning from another one.
		HomeScreen.updateTitle("Previous Uploads");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		super.onStart();
	}
	
	public void setOnClickeListeners()
	{
		// Tapping a row opens a full-screen dialog showing that upload's image; arg2 is the row
		// position and is used directly as the previousList index.
		listView1.setOnItemClickListener(new OnItemClickListener() 
		{
		    @Override
		    public void onItemClick(AdapterView<?> arg0,
							    		 View arg1,
							    		 int arg2,
							    long arg3) 
		    {     
		    	try
		    	{
		        final Dialog dialog=new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
		        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		        View vi=li.inflate(R.layout.popup_view, null,false);
		        dialog.setContentView(vi);
		      
		        ImageView full_imgView=(ImageView)vi.findViewById(R.id.full_imgView);
		        TextView backButton=(TextView)vi.findViewById(R.id.back_button);
		        LinearLayout backLinear=(LinearLayout)vi.findViewById(R.id.backLinear);
		        TextView loading=(TextView)vi.findViewById(R.id.loading);
		         ProgressBar prog=(ProgressBar)vi.findViewById(R.id.prog);
		         opt = UniversalImageLoaderHelper.setImageOptions();
				image_load = ImageLoader.getInstance();
		   		 image_load.init(ImageLoaderConfiguration.createDefault(getActivity()));     
		        PreviousUploadsBean bean=previousList.get(arg2);
		        // CustomImageLoader gets the dialog's progress bar and loading text so it can
		        // update them while the image downloads.
		        image_load.displayImage(bean.getFile_url(), full_imgView, opt, new CustomImageLoader(prog,mContext,loading));
		    	
		        backButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();	
					}
				});	        
		        backLinear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();	
					}
				});	        
		        
		        full_imgView.setOnTouchListener(new Touch());
		        dialog.show();
		    }catch(Exception e)
		    {
		    	e.printStackTrace();
		    	new SendErrorAsync(mContext, e).execute();
		    }
		    }
		});
		

    // In share or delete mode the confirm button goes to deletSync, which checks the selection and
    // branches on SHARE_DELETE again; in any other mode the press does nothing.
    share_delete_textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if(SHARE_DELETE==SHARE)
			{
				deletSync();
			}
			else if(SHARE_DELETE == DELETE)
			{
				deletSync();
			}
				}
		});
		
		
		select_TextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
				
			}
		});
		
		
		Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(NORMAL);			
			}
		});
		
		
		// The HomeScreen buttons are static and shared between screens, so these handlers replace
		// any listener another screen attached.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new OnClickListener() 
		{  
			@Override
			public void onClick(View v) 
			{
				showDialogForImageSelect();
			}
		});


		HomeScreen.shareButtonPrevious.setOnClickListener(new OnClickListener() 
		{  
			@Override
			public void onClick(View v) 
			{
				// Skips the press unless this fragment is on screen, so the shared toolbar button
				// doesn't switch modes here while another screen is showing.
				if(mfFragment.isVisible())
				{
					// toggles between share mode and normal mode
					if(SHARE_DELETE == SHARE)
					{
						setAdapterAccordingToId(NORMAL);
					}
					else
					{
						setAdapterAccordingToId(SHARE);
					}
				}
			}
		});
		
		
		HomeScreen.deleteButtonPrevious.setOnClickListener(new OnClickListener() 
		{  
			@Override
			public void onClick(View v) 
			{
				if(mfFragment.isVisible())
				{
					// toggles between delete mode and normal mode
					if(SHARE_DELETE == DELETE)
					{
						setAdapterAccordingToId(NORMAL);
					}
					else
					{
						setAdapterAccordingToId(DELETE);
					}
				}
			}
		});
	}

		/**
		 * Offers camera or gallery; picking either stores the source in UploadHomeFragment.OPEN
		 * and pops the back stack when this fragment is visible.
		 */
		public void showDialogForImageSelect() {
			CharSequence[] items = { "Take Photo", "Choose from Gallery", "Cancel" };
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Add Report!");
			// The isTakingPic flag is written as soon as the dialog is built, before the user
			// chooses, so it is set even when Cancel is picked.
			SharedPreferences mPref = mContext.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
			Editor edit = mPref.edit().putBoolean("isTakingPic", true);
			edit.commit();
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					try {
						// Choices are matched by their label text, so the labels here and in the
						// items array must stay identical; "Cancel" matches neither branch and
						// only closes the dialog.
						if (items[position].equals("Take Photo")) {
							// UploadHomeFragment reads OPEN to decide the source. Popping the back
							// stack returns to that screen.
							UploadHomeFragment.OPEN = UploadHomeFragment.OPEN_CAMERA_DIRECT;
							if(mfFragment.isVisible())
							{
								share_delete.setVisibility(View.GONE);
								if(mFragmentManager.getBackStackEntryCount()>0)
								{
									mFragmentManager.popBackStack();
								}
							}
						} else if (items[position].equals("Choose from Gallery")) {
							UploadHomeFragment.OPEN = UploadHomeFragment.OPEN_GALLERY_DIRECT;
							if(mfFragment.isVisible())
							{
								share_delete.setVisibility(View.GONE);
								if(mFragmentManager.getBackStackEntryCount()>0)
								{
									mFragmentManager.popBackStack();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}
				}
			});
			builder.setCancelable(true);
			builder.show();
		}

		
		/**
		 * Each call builds a new adapter over previousList. The third argument is true in share
		 * and delete modes and false otherwise, and the toolbar icons switch to mark the active
		 * mode. Any id that is neither SHARE nor DELETE takes the NORMAL branch.
		 */
		void setAdapterAccordingToId(int id)
		{
			if(id == SHARE)
			{
				SHARE_DELETE = SHARE;
				share_delete.setVisibility(View.VISIBLE);
				share_delete_textView.setText("Share");
				
				                
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				adapter=new PreviousUploadsItemViewAdapter(getActivity(),previousList,true);
				listView1.setAdapter(adapter);
			}
			else if(id == DELETE)
			{
				SHARE_DELETE = DELETE;
				share_delete.setVisibility(View.VISIBLE);
				share_delete_textView.setText("Delete");
			
                HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
                HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
				adapter=new PreviousUploadsItemViewAdapter(getActivity(),previousList,true);
				listView1.setAdapter(adapter);
			}
			else
			{
				SHARE_DELETE = NORMAL;
				share_delete.setVisibility(View.GONE);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				adapter=new PreviousUploadsItemViewAdapter(getActivity(),previousList,false);
				listView1.setAdapter(adapter);
			}
			
		}
	
	
	
	/**
	 * Requests uploads either for every relative or only for the current user, and shows the
	 * progress dialog until a listener callback hides it.
	 */
	public void getPreviousUploads()
	{
		if(SelectRelativesFragment.showAllSelected)
		{
			select_TextView.setText("All");
			String id="";
			// Joins the relatives' user ids with commas, leaving the comma off after the last one;
			// ids 12, 34 and 56 give "12,34,56".
			for(int i = 0 ; i < AppConstant.getRelativesList().size() ; i++)
			{
				if(i == AppConstant.getRelativesList().size()-1)
				{
					id = id+AppConstant.getRelativesList().get(i).getUser_id();
				}
				else
				{
					id = id+AppConstant.getRelativesList().get(i).getUser_id()+",";
				}
			}
			
			showProgress();
			new PreviousUploadsAsync(mContext, "YOUR_API_KEY", id, new PreviousUplodListener()).execute();
		}
		else
		{
			// The header reads as name followed by relation in brackets, for example
			// "Asha(Mother)".
			select_TextView.setText(HOPApllication.getCurrentUser().getName()+"("+HOPApllication.getCurrentUser().getRelation()+")");
			showProgress();
		 	new PreviousUploadsAsync(mContext, "YOUR_API_KEY", HOPApllication.getCurrentUser().getUser_id(), new PreviousUplodListener()).execute();
		}
	}
	
	
	/**
	 * Callback object handed to PreviousUploadsAsync; both paths install a NORMAL-mode adapter and
	 * clear the filter type selection.
	 */
	public class PreviousUplodListener
    {
		public void onSuccess(PreviousUploadsBean b,ArrayList<PreviousUploadsBean> list) 
		{
			previousList = list;
			// ArrayList.clone is a shallow copy, so filtering and sorting previousList later
			// leaves this list's order and contents as loaded.
			UnFilterdList=(ArrayList<PreviousUploadsBean>)list.clone();
	        hideProgress();
	        setAdapterAccordingToId(NORMAL);
	        SortTypeItemViewAdapter.checkBoxState=null;
	        // Shows the first-run tip only when Utill.isShownPrevUploadScreenTipsPref returns
	        // true.
	        if(Utill.isShownPrevUploadScreenTipsPref(mContext))
			showGreenTopbar(select_TextView);
		}

		public void onError()
		{
			// On failure an empty list is shown, and UnFilterdList points to that same empty
			// instance.
			previousList = new ArrayList<PreviousUploadsBean>();
			UnFilterdList=previousList;
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			SortTypeItemViewAdapter.checkBoxState=null;
			if(Utill.isShownPrevUploadScreenTipsPref(mContext))
			showGreenTopbar(select_TextView);
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	
/**
 * Filter opens the popup and the home arrow pops one back-stack entry if there is one; every case
 * still returns the superclass result.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	
    case R.id.filter:
        showFilterPopUP();
        break;
    
	case android.R.id.home:
			if(mFragmentManager.getBackStackEntryCount()>0)
			{
				mFragmentManager.popBackStack();
			}
			break;
    default:
        break;
    }

	return super.onOptionsItemSelected(item);
}
	
	
	/**
	 * Replaces the container with the chosen screen and adds the transaction to the back stack, so
	 * Back returns here.
	 */
	public void swithFragment(int type)
	{
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case SELECT_RELATIVE:
			// go to select relatives
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager,false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		
		case UPLOAD:
			// go to upload screen
			mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		
		}
	}

	/**
	 * Shows a one-off tip pointing at the relative selector. Both callbacks record it through
	 * Utill.setShowedPrevUploadScreenTipsPref; only "got it" goes on to HomeScreen's next tip on
	 * the upload tab.
	 */
	private void showGreenTopbar(View view) {
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity())
				.setTarget(view).setTitle("Show All")
				.setDescription("Click to view your relatives.")
				.setCallback(new ShowTipsViewInterface() {
					@Override
					public void gotItClicked() {
						HomeScreen.showPreviousUploadTab("Click to upload your medical records.");
						Utill.setShowedPrevUploadScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedPrevUploadScreenTipsPref(mContext);
					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
	}


	@Override
	public void onAttach(Activity activity) {
		// Kept because showProgress builds its dialog from this activity.
		mActivity=activity;
		super.onAttach(activity);
	}
	
	
	/**
	 * Reuses one ProgressDialog across calls; if showing it throws, a new dialog is built and
	 * shown once more, and a second failure is only printed.
	 */
	public void showProgress()
	{
		try
		{
			if(progress==null)
			{
				progress= new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			try
			{
				progress= new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Does nothing if no progress dialog was ever created.
	 */
	public void hideProgress()
	{
		if(progress!=null)
		progress.dismiss();
	}
	
	/**
	 * True when at least one entry in the row adapter's checkBoxState is set, and false when the
	 * array is null; {false, true, false} counts 1 and returns true.
	 */
	public boolean cheackSelection()
	{
		boolean isSelected=false;
		int count=0;
		if(PreviousUploadsItemViewAdapter.checkBoxState!=null)
		{
		for(int i=0;i<PreviousUploadsItemViewAdapter.checkBoxState.length;i++)
		{
			if(PreviousUploadsItemViewAdapter.checkBoxState[i])
				count++;
		}
		
		if(count!=0)
		isSelected=true;
		return isSelected;
		}
		else
		{
			return isSelected;
		}
		
		
	}
	
	
	/**
	 * Hides the items already in the menu, then inflates home_screen; the loop runs before the
	 * inflate, so the new items are not hidden.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
	        menu.getItem(i).setVisible(false);
	    }
		inflater.inflate(R.menu.home_screen, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	
	/**
	 * Builds the full-screen filter dialog. The sort choice lives in
	 * SortTypeItemViewAdapter.SORT_DATE (0 upload date, 1 report date, -1 none), and report types
	 * are ticked in SortTypeItemViewAdapter. Nothing is applied to the list until Done is pressed.
	 */
	void showFilterPopUP()
	{
	try
	{
		final Dialog dialog=new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        View vi=li.inflate(R.layout.filter_popup, null,false);
        dialog.setContentView(vi);
       
		
        ImageView filterImage=(ImageView)vi.findViewById(R.id.filterbutton);
        ImageView menuImage=(ImageView)vi.findViewById(R.id.menubutton);
        
        final ScrollView  mainScroller=(ScrollView) vi.findViewById(R.id.scroll);
        
        filterImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
        menuImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Forwards HomeScreen's settings menu item to the activity's own handler, then
				 // closes the popup.
				 home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
				dialog.dismiss();
			}
		});

        Button setButton=(Button)vi.findViewById(R.id.setButton);
        Button clearAll=(Button)vi.findViewById(R.id.clearAll);
        Button done=(Button)vi.findViewById(R.id.done);
        LinearLayout uploadDate=(LinearLayout)vi.findViewById(R.id.sort_by_upload_date);
        LinearLayout reportDate=(LinearLayout)vi.findViewById(R.id.sort_by_report_date);
        final CheckBox uploadCheack=(CheckBox)vi.findViewById(R.id.sort_by_upload_date_cheack);
        final CheckBox reportCheack=(CheckBox)vi.findViewById(R.id.sort_by_report_date_cheack);
        TextView headerText=(TextView)vi.findViewById(R.id.header);
        headerText.setText("Previous Uploads");
        
        // Restores the date checkboxes from the static SORT_DATE so they show the last choice.
        if(SortTypeItemViewAdapter.SORT_DATE == 1)
        {
        	reportCheack.setChecked(true);
        	uploadCheack.setChecked(false);
        }
        else if(SortTypeItemViewAdapter.SORT_DATE == 0)
        {
        	uploadCheack.setChecked(true);
        	reportCheack.setChecked(false);
        }
        else
        {
        	reportCheack.setChecked(false);
        	uploadCheack.setChecked(false);
        }
        // The two rows act as one radio choice: each checks its own box, unchecks the other and
        // stores 0 or 1.
        uploadDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadCheack.setChecked(true);
				reportCheack.setChecked(false);
				SortTypeItemViewAdapter.SORT_DATE = 0;
			}
		});
        reportDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadCheack.setChecked(false);
				reportCheack.setChecked(true);
				SortTypeItemViewAdapter.SORT_DATE = 1;
			}
		});
        
       done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the loaded beans whose report type isMatch finds among the ticked types.
				ArrayList<PreviousUploadsBean> temp = new ArrayList<PreviousUploadsBean>();
				for(int i=0 ; i< UnFilterdList.size() ; i++)
				{
					PreviousUploadsBean bean = UnFilterdList.get(i);
					String type = bean.getReport_type();
					
			  if(isMatch(type))
					{
						temp.add(bean);
					}
				}
				
				// with no matching report type the full list is shown
				if(temp.size()>=1)
				{
					previousList = (ArrayList)temp.clone();
				}
				else
				{
					previousList = (ArrayList)UnFilterdList.clone();
				}
				// The new adapter keeps the current mode, so checkboxes stay visible in share or
				// delete mode.
				if(SHARE_DELETE==SHARE || SHARE_DELETE == DELETE)
				{
					adapter = new PreviousUploadsItemViewAdapter(getActivity(), previousList, true);
				}
				else
				{
					adapter = new PreviousUploadsItemViewAdapter(getActivity(), previousList, false);
				}
				listView1.setAdapter(adapter);
				
				adapter.notifyDataSetChanged();
				// Sorts ascending, then reverses for newest first: values 3, 1, 2 sort to 1, 2, 3
				// and reverse to 3, 2, 1. Upload date is used whenever the report-date box is
				// unchecked, including when neither box is checked. The adapter holds the same
				// list object, so notifyDataSetChanged redraws it in the new order.
				if(reportCheack.isChecked())
				{
					Collections.sort(previousList, new Comparator<PreviousUploadsBean>() {
						@Override
						public int compare(PreviousUploadsBean o1, PreviousUploadsBean o2) {
							return o1.getReportDateObject().compareTo(o2.getReportDateObject());
						}
					});
					Collections.reverse(previousList);
					adapter.notifyDataSetChanged();
				}
				else 
				{
					Collections.sort(previousList, new Comparator<PreviousUploadsBean>() {
						@Override
						public int compare(PreviousUploadsBean o1, PreviousUploadsBean o2) {
							return o1.getUpLoadDateObject().compareTo(o2.getUpLoadDateObject());
						}
					});
					Collections.reverse(previousList);
					adapter.notifyDataSetChanged();
				}
				
				
				dialog.dismiss();				
			}
		});
        
        
		ListView list = (ListView)vi.findViewById(R.id.list);
		// Built from the unfiltered list; it owns the static checkBoxState and reportTypes arrays
		// that clearAll resets and isMatch reads.
		final SortTypeItemViewAdapter sortTypeAdapter = new SortTypeItemViewAdapter(mContext, UnFilterdList);
		// Scrolls the popup to the top and sizes the type list through
		// ExpandableHeightListView.getListViewSize so all its rows fit inside the ScrollView.
		setButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainScroller.scrollTo(0, 0);
				mainScroller.setScrollY(0);
				ExpandableHeightListView.getListViewSize(list);
			}
		});
		
		// Unchecks both sort boxes, sets SORT_DATE to -1 and resets every type slot, writing the
		// text "null" into each reportTypes entry; the list itself changes only when Done is
		// pressed.
		clearAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainScroller.scrollTo(0, 0);
				uploadCheack.setChecked(false);
			    reportCheack.setChecked(false);
			  	SortTypeItemViewAdapter.SORT_DATE=-1;
			  	
				if(SortTypeItemViewAdapter.checkBoxState!=null)
				{
				for(int i=0;i<SortTypeItemViewAdapter.checkBoxState.length;i++)
				 {
				 SortTypeItemViewAdapter.checkBoxState[i]=false;
			     SortTypeItemViewAdapter.reportTypes[i]="null";
				 }
				
				sortTypeAdapter.notifyDataSetChanged();
				 }
				
			}
		});
		
		list.setAdapter(sortTypeAdapter);
		ExpandableHeightListView.getListViewSize(list);
		sortTypeAdapter.notifyDataSetChanged();
		
		Thread.sleep(100);
		uploadCheack.setFocusableInTouchMode(true);
		uploadCheack.setFocusable(true);
		
		// Moves the scroller to the top before the dialog opens.
		mainScroller.setX(0);
		mainScroller.setY(mainScroller.getTop());
		mainScroller.scrollTo(0, 0);
		mainScroller.fullScroll(ScrollView.FOCUS_UP);
		
		LinearLayout linearBack=(LinearLayout)vi.findViewById(R.id.backLinear);
        linearBack.setOnClickListener(new OnClickListener() {
			  @Override
			public void onClick(View v) {
				dialog.dismiss();	
				}
		   }); 
        
       
        dialog.show();
       
        // After showing, scrolls up again and runs the set button's handler once to scroll and
        // resize the type list.
        mainScroller.pageScroll(View.FOCUS_UP);
        setButton.performClick();
	}catch(Exception e)
	{
		e.printStackTrace();
		new SendErrorAsync(mContext, e).execute();
	}
		
	}
	
	/**
	 * Compares the report type, ignoring case, with each reportTypes entry and stops at the first
	 * equal one; "Blood" against {"null", "blood"} matches at index 1.
	 */
	public boolean isMatch(String type)
	{
		boolean flag = false;
		for(int j =0 ; j< SortTypeItemViewAdapter.reportTypes.length ; j++)
		{
			if(type.equalsIgnoreCase(SortTypeItemViewAdapter.reportTypes[j]))
			{
				flag = true;
			}
			if(flag==true)
			{
				break;
			}
		}
		return flag;
	}
	
	
	/**
	 * Asks for a phone number or email in the logout_xml layout's sharetext field. Input made only
	 * of digits must be exactly 10 digits, and anything else must pass Utill.isValidEmail. "98765"
	 * is all digits but only 5 long, so a toast is shown and the dialog stays open. Valid input
	 * goes to shareSynch and closes the dialog.
	 */
	public void sharePopUP()
	{
		final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);
		Button share_yes=(Button)dialog.findViewById(R.id.logout_yes);
		Button share_no=(Button)dialog.findViewById(R.id.logout_no);
		final EditText num=(EditText)dialog.findViewById(R.id.sharetext);
		share_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String number_email=num.getText().toString();
				if(Utill.isStringNullOrBlank(number_email))
				{
					Toast.makeText(mContext, "Please enter Email or Mobile no.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(number_email.matches("[0-9]+"))
					{
							//its miblie number
						if(number_email.length()!=10)
						{
							Toast.makeText(mContext, "Please enter 10 Digit Mobile no.", Toast.LENGTH_SHORT).show();
							return;
						}
						
					}
					else
					{
						//emial
						if(!Utill.isValidEmail(number_email))
						{
							Toast.makeText(mContext, "Please enter valid Email", Toast.LENGTH_SHORT).show();
							return;
						}
						
					}
					
					shareSynch(number_email);
					dialog.dismiss();

				}
				
				
			}
		});
		share_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
/**
 * Checks in order for an empty list, then no ticked row, then network. Share mode only opens
 * sharePopUP, and the request is sent later from shareSynch; delete mode posts at once.
 */
public void deletSync()
{
	if(previousList.size()==0)
	{
		Toast.makeText(mContext, "No report", Toast.LENGTH_SHORT).show();

	}
	else if(!cheackSelection())
	{
		Toast.makeText(mContext, "Please Select at least one ", Toast.LENGTH_SHORT).show();
	}
	else if(Utill.isNetworkAvailable(mContext))
	{
		if(SHARE_DELETE==SHARE)
		{
			sharePopUP();
		}
		else if(SHARE_DELETE == DELETE)
		{
			MultipartEntity multi = new MultipartEntity();
			try 
			{
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				String reportIds="";
				String userIds="";
				// Collects report and user ids of ticked rows, each followed by a comma; ticked
				// rows with report ids 7 and 9 give "7,9,". checkBoxState index i is taken to be
				// previousList row i.
				for(int i=0;i<previousList.size();i++)
				{
					if(PreviousUploadsItemViewAdapter.checkBoxState[i])
					{
						reportIds=reportIds+previousList.get(i).getReport_ids()+",";
						userIds=userIds+previousList.get(i).getUser_id()+",";
					}
				}
				
				for(int i=0;i<PreviousUploadsItemViewAdapter.checkBoxState.length;i++)
				{
					boolean b = PreviousUploadsItemViewAdapter.checkBoxState[i];
					Log.e("Ehkhklj", "ppp"+b);
				}
				   
				String useris = HOPApllication.currentUser.getUser_id();
				Log.e("Delete data user id", useris);
				Log.e("Delete data REPORT ID'S", reportIds);
				multi.addPart("user_id", new StringBody(userIds));
				multi.addPart("report_id",new StringBody(reportIds));
				showProgress();
				// DeleteReportListener hides the progress dialog and handles the server's answer.
				new DeleteReportAsync(mContext, new DeleteReportListener(), multi, WebServices.WEBSERVICE_DELETE_REPORT).execute();
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				new SendErrorAsync(mContext, e).execute();
			}
			
		}
		
	}
	else
	{
		Utill.ShowNewNetworkError(mContext);
	}
}
/**
 * Same selection walk as the delete branch, but the ids go in report_ids, the entered number or
 * email goes in send_to, and the request goes to the share endpoint through DeleteReportAsync with
 * the same listener.
 */
public void shareSynch(String mob)
{
	MultipartEntity multi = new MultipartEntity();
	try 
	{
		multi.addPart("key", new StringBody("YOUR_API_KEY"));
		String reportIds="";
		String userIds="";
		for(int i=0;i<previousList.size();i++)
		{
			if(PreviousUploadsItemViewAdapter.checkBoxState[i])
			{
				reportIds=reportIds+previousList.get(i).getReport_ids()+",";
				userIds=userIds+previousList.get(i).getUser_id()+",";
			}
		}
		
		for(int i=0;i<PreviousUploadsItemViewAdapter.checkBoxState.length;i++)
		{
			boolean b = PreviousUploadsItemViewAdapter.checkBoxState[i];
			Log.e("Ehkhklj", "ppp"+b);
		}
		   
		String useris = HOPApllication.currentUser.getUser_id();
		Log.e("Delete data user id", useris);
		Log.e("Delete data REPORT ID'S", reportIds);
		multi.addPart("user_id", new StringBody(userIds));
		multi.addPart("report_ids",new StringBody(reportIds));
		multi.addPart("send_to", new StringBody(mob));
		showProgress();
		new DeleteReportAsync(mContext, new DeleteReportListener(), multi, WebServices.WEBSERVICE_SHARE_REPORT).execute();
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		new SendErrorAsync(mContext, e).execute();
	}
}

/**
 * Result callback for both share and delete requests.
 */
public class DeleteReportListener
{
	public void onSuccess(String msg) 
	{
		hideProgress();
		// The server message is replaced by local text in share or delete mode and is shown
		// unchanged in any other mode.
		if(SHARE_DELETE==SHARE)
		{
			msg="Successfully shared.";
		}
		else if(SHARE_DELETE == DELETE)
		{
			msg="Successfully deleted.";
		}
		
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		// Reloads the list so deleted rows disappear; SHARE_DELETE is reset to -1 after the reload
		// starts, and the load callback later sets NORMAL.
		showProgress();
		getPreviousUploads();
		SHARE_DELETE=-1;
	}

	/**
	 * On failure the server's message is shown and the mode is cleared, but the list and its
	 * adapter are left as they are.
	 */
	public void onError(String msg) 
	{
		hideProgress();
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		SHARE_DELETE=-1;

	}
}
}
