/*
 * Shows the user's medication entries from the server on an active tab and an inactive tab, and
 * lets the user add new entries or edit existing ones in dialogs. getInstance hands out one shared
 * fragment, and onCreateView wires the tabs, the add button and row clicks, then requests the
 * list. The list, add and update requests each post a multipart form through an async task and
 * show a progress dialog. The result arrives in one of the inner listener classes, which hides the
 * dialog; after add or update the list is fetched again. The status field records the selected tab
 * and decides which entries the list listener keeps, while picker dialogs fill the add or edit
 * fields from fixed option arrays.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.MedicationAdapter;
import com.brinorix.async.AddMedicationAsync;
import com.brinorix.async.GetActiveMedicationAsync;
import com.brinorix.async.UpdateMedicationAsync;
import com.brinorix.beans.MedicationBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationFragment extends Fragment{

	
	/**
	 * Static, so every instance and every caller of getInstance shares these. mContext is the
	 * context behind every dialog, toast, network check and async task in this class, and
	 * getInstance overwrites it on each call.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/**
	 * Created by the first getInstance call and returned on every later call; nothing shown here
	 * resets it.
	 */
	static Fragment mfFragment;
	/**
	 * Written in onAttach and used only as the owner of the progress dialog.
	 */
	static Activity mActivity;
	/**
	 * Created lazily by showProgress and reused for every request; hideProgress dismisses it.
	 */
	ProgressDialog progress;
	HomeScreen home;

	private ListView listOfActiveMedication;
	private TextView inActiveMedication, activeMedication;
	private RelativeLayout addMedicationLayout;
	/**
	 * Read by UserActiveMedicationListener when a response arrives, not when the request is sent:
	 * "active" keeps entries whose status is "1", and "inactive" keeps those whose status is "0".
	 */
	private String status = "active";
	
	//For Add Medication.
	private TextView addMedicationActive, cancelMedicationActive, doseQuantity, frequency, duration, remark;
	/**
	 * Like the add-dialog views on the line above, this is looked up again on each
	 * showDialogAddMedication call, so the pickers and the submit handler act on the most recently
	 * opened add dialog.
	 */
	private EditText medicineName;
	
	//For Update Medication
	private TextView addUpdateMedication, cancelUpdateMedication, doseQuantityUpdateMedication, frequencyUpdateMedication, durationUpdateMedication, remarkUpdateMedication;
	/**
	 * Rebound on each showDialogEditMedication call, together with the views above it, so the
	 * update pickers write into the latest edit dialog.
	 */
	private EditText medicationNameEditMedicationTV;
	
	/**
	 * Holds the entries kept from the latest list response. It is also the data of the adapter and
	 * the source that row clicks index by position.
	 */
	private ArrayList<MedicationBean> list;
	private MedicationAdapter medicationAdapter;
	
	
	public static final int MESERMENT=0;
	public static final int RECORDS=1;
	
	
	/**
	 * Returns one shared instance for every caller. Only the context and fragment manager are
	 * replaced on each call; a new view starts again on the active tab with a fresh list.
	 */
	public static Fragment getInstance(Context ct,FragmentManager fm) {
		mContext=ct;
		mFragmentManager=fm;
		if(mfFragment==null){
			mfFragment=new MedicationFragment();
		}
		return mfFragment;
	}
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without this call the system never delivers onCreateOptionsMenu or onOptionsItemSelected
		// to this fragment.
		setHasOptionsMenu(true);
		View view  = inflater.inflate(R.layout.medication_view, container, false);
		// The cast throws ClassCastException if the host activity is not a HomeScreen.
		home = (HomeScreen) getActivity();
		initializeView(view);
		return view;
	}
	
	/*################################
	# Initialization of all Views.
	*#################################*/
	public void initializeView(View view){
		listOfActiveMedication = (ListView) view.findViewById(R.id.listOfActiveMedication);
		activeMedication = (TextView) view.findViewById(R.id.activeMedication);
		inActiveMedication = (TextView) view.findViewById(R.id.inActiveMedication);
		addMedicationLayout = (RelativeLayout) view.findViewById(R.id.addMedicationLayout);
		// A new view marks the active tab, so it lists the active entries.
		status = "active";
		activeMedication.setBackgroundColor(Color.parseColor("#ffffff"));
		inActiveMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent with the same fields on both tabs, so filtering depends only
				// on status when the response comes back. The selected tab turns white and the
				// other turns grey.
				status = "inactive";
				getActiveMedicationList();
				inActiveMedication.setBackgroundColor(Color.parseColor("#ffffff"));
				activeMedication.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
		});
		activeMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "active";
				getActiveMedicationList();
				activeMedication.setBackgroundColor(Color.parseColor("#ffffff"));
				inActiveMedication.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
		});
		
		// Each new view gets its own list. It must exist before the fetch below, because the list
		// listener appends to it.
		list = new ArrayList<MedicationBean>();
		addMedicationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogAddMedication();
			}
		});
		
		// Fetches the first page of results for the active tab; the entries arrive later in
		// UserActiveMedicationListener.
		getActiveMedicationList();
		
		listOfActiveMedication.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				// The position indexes list directly. This matches the rows on screen because
				// setadapter binds this same list after reversing it in place.
				String getMedicationID = list.get(position).getId();
				String getMedicationUserID = list.get(position).getUserID();
				String getMedicationName = list.get(position).getMedicineName().trim();
				String getMedicationRemark = list.get(position).getRemarks().trim();
				String getMedicationDoseQuantity = list.get(position).getDoseQuantity().trim();
				String getMedicationFreq = list.get(position).getFrequency().trim();
				String getMedicationDuration = list.get(position).getDuration().trim();
				// The trimmed values prefill the edit dialog, and the id later selects the entry
				// on the server when the update is sent.
				showDialogEditMedication(getMedicationID, getMedicationUserID, getMedicationName, getMedicationDoseQuantity, getMedicationFreq, getMedicationDuration, getMedicationRemark);
			}
		});
	}
	
	/*################################
	# Show dialog for Add Medication 
	*#################################*/
	private void showDialogAddMedication(){
		// The dialog is built on mContext, not on the activity stored in onAttach.
		final Dialog dialogAddMedication = new Dialog(mContext);
		dialogAddMedication.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAddMedication.setContentView(R.layout.medication_header_view);
		
		medicineName = (EditText) dialogAddMedication.findViewById(R.id.medicine_name);
		doseQuantity = (TextView) dialogAddMedication.findViewById(R.id.doseQuantity);
		frequency = (TextView) dialogAddMedication.findViewById(R.id.frequency);
		duration = (TextView) dialogAddMedication.findViewById(R.id.duration);
		remark = (TextView) dialogAddMedication.findViewById(R.id.remark);
		addMedicationActive = (TextView) dialogAddMedication.findViewById(R.id.addMedicationActive);
		cancelMedicationActive = (TextView) dialogAddMedication.findViewById(R.id.cancelMedicationActive);
		
		// Writes the placeholder labels that the submit checks compare against, so each picker
		// field counts as unset until a picker replaces its text.
		showDefaultValue();
		// Each picker field hides the keyboard through Utill first, then opens its option list,
		// which writes the chosen option back into the field.
		doseQuantity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicineName);
				getDosQuality();
			}
		});
		
		frequency.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicineName);
				getFrequency();
			}
		});
		
		duration.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicineName);
				getDuration();
			}
		});
		
		remark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicineName);
				getRemark();
			}
		});
		
		addMedicationActive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicineName);
				String getMedicationName = medicineName.getText().toString().trim();
				String getDosQuantity = doseQuantity.getText().toString().trim();
				String getFrequency = frequency.getText().toString().trim();
				String getDuration = duration.getText().toString().trim();
				String getRemark = remark.getText().toString().trim();
				
				// The checks run in order, and only the first failure shows a toast; the dialog
				// stays open. For example, a name "Aspirin" with the frequency still reading
				// "Frequency" shows "Please Select Frequency". The comparisons ignore case.
				if(getMedicationName.equalsIgnoreCase("")){
					Utill.ShowToast(mContext, "Please Enter Medication Name");
				}else if(getDosQuantity.equalsIgnoreCase("Dose Quantity")){
					Utill.ShowToast(mContext, "Please Select Dose Quantity");
				}else if(getFrequency.equalsIgnoreCase("Frequency")){
					Utill.ShowToast(mContext, "Please Select Frequency");
				}else if(getDuration.equalsIgnoreCase("Duration")){
					Utill.ShowToast(mContext, "Please Select Duration");
				}else if(getRemark.equalsIgnoreCase("Remarks")){
					Utill.ShowToast(mContext, "Please Select Remarks");
				}else{
					// The dialog closes before the request is sent, whatever the outcome of that
					// request. The values passed on are already trimmed.
					dialogAddMedication.dismiss();	
					addMedication(getMedicationName, getDosQuantity, getFrequency, getDuration, getRemark);
				}
			}
		});
		
		cancelMedicationActive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddMedication.dismiss();
			}
		});
		dialogAddMedication.show();
	}

	/*################################
	# Show dialog for Update Medication 
	*#################################*/
	private void showDialogEditMedication(final String getMedicationID, final String getMedicationUserID, final String medicationName, final String doseQuantityUpdateMedicationName, final String frequencyUpdateMedicationName, final String durationUpdateMedicationName, final String remarkUpdateMedicationName){
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.medication_edit_view);
		
		medicationNameEditMedicationTV = (EditText) dialog.findViewById(R.id.medicationNameEditMedicationTV);
		doseQuantityUpdateMedication = (TextView) dialog.findViewById(R.id.doseQuantityUpdateMedication);
		frequencyUpdateMedication = (TextView) dialog.findViewById(R.id.frequencyUpdateMedication);
		durationUpdateMedication = (TextView) dialog.findViewById(R.id.durationUpdateMedication);
		remarkUpdateMedication = (TextView) dialog.findViewById(R.id.remarkUpdateMedication);
		addUpdateMedication = (TextView) dialog.findViewById(R.id.addUpdateMedication);
		cancelUpdateMedication = (TextView) dialog.findViewById(R.id.cancelUpdateMedication);
		
		// The name is shown in upper case, so submitting without editing it sends the upper-case
		// form, for example "aspirin" becomes "ASPIRIN".
		medicationNameEditMedicationTV.setText(medicationName.toUpperCase());
		doseQuantityUpdateMedication.setText(doseQuantityUpdateMedicationName);
		frequencyUpdateMedication.setText(frequencyUpdateMedicationName);
		durationUpdateMedication.setText(durationUpdateMedicationName);
		remarkUpdateMedication.setText(remarkUpdateMedicationName);
		
		doseQuantityUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicationNameEditMedicationTV);
				getDosQualityUpdateMedication();
			}
		});
		
		frequencyUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicationNameEditMedicationTV);
				getFrequencyUpdateMedication();
			}
		});
		
		durationUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicationNameEditMedicationTV);
				getDurationUpdateMedication();
			}
		});
		
		remarkUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicationNameEditMedicationTV);
				getRemarkUpdateMedication();
			}
		});
		
		addUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.hideKeyBoard(mContext, medicationNameEditMedicationTV);
				String getDosQuantity = doseQuantityUpdateMedication.getText().toString().trim();
				String getFrequency = frequencyUpdateMedication.getText().toString().trim();
				String getDuration = durationUpdateMedication.getText().toString().trim();
				String getRemark = remarkUpdateMedication.getText().toString().trim(); 
				String getMedicineName = medicationNameEditMedicationTV.getText().toString().trim();
				
				// These are the same ordered checks as in the add dialog. Because the fields are
				// prefilled from the entry, a placeholder matches only if the stored value equals
				// that label.
				if(getMedicineName.equalsIgnoreCase("")){
					Utill.ShowToast(mContext, "Please Enter Medicine Name");
				}else if(getDosQuantity.equalsIgnoreCase("Dose Quantity")){
					Utill.ShowToast(mContext, "Please Select Dose Quantity");
				}else if(getFrequency.equalsIgnoreCase("Frequency")){
					Utill.ShowToast(mContext, "Please Select Frequency");
				}else if(getDuration.equalsIgnoreCase("Duration")){
					Utill.ShowToast(mContext, "Please Select Duration");
				}else if(getRemark.equalsIgnoreCase("Remarks")){
					Utill.ShowToast(mContext, "Please Select Remarks");
				}else{
					dialog.dismiss();
					// The id captured from the tapped row tells the server which entry to change.
					updateMedication(getMedicationID, getMedicineName, getDosQuantity, getFrequency, getDuration, getRemark);
				}
			}
		});
		
		cancelUpdateMedication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Opens a list dialog of AppConstant.medicationRemark options. Tapping position p writes
	 * medicationRemark[p] into the add dialog's remark field and closes the picker. The picker
	 * methods below repeat these steps and differ only in the option array and in whether they
	 * target the add field or its UpdateMedication counterpart.
	 */
	private void getRemark() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 // The adapter shows the same array that onItemClick indexes, so a tapped position maps
		 // straight to its option.
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationRemark);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				remark.setText(AppConstant.medicationRemark[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Remark picker for the edit dialog; it writes into remarkUpdateMedication.
	 */
	private void getRemarkUpdateMedication() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationRemark);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				remarkUpdateMedication.setText(AppConstant.medicationRemark[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Frequency picker for the add dialog, backed by AppConstant.medicationFrequency.
	 */
	private void getFrequency() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationFrequency);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				frequency.setText(AppConstant.medicationFrequency[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Frequency picker for the edit dialog; it writes into frequencyUpdateMedication.
	 */
	private void getFrequencyUpdateMedication() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationFrequency);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				frequencyUpdateMedication.setText(AppConstant.medicationFrequency[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Duration picker for the add dialog, backed by AppConstant.medicationDuration.
	 */
	private void getDuration() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationDuration);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				duration.setText(AppConstant.medicationDuration[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Duration picker for the edit dialog; it writes into durationUpdateMedication.
	 */
	private void getDurationUpdateMedication() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationDuration);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				durationUpdateMedication.setText(AppConstant.medicationDuration[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Dose picker for the add dialog, backed by AppConstant.medicationDosQuality.
	 */
	private void getDosQuality() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationDosQuality);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				doseQuantity.setText(AppConstant.medicationDosQuality[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	/**
	 * Dose picker for the edit dialog; it writes into doseQuantityUpdateMedication.
	 */
	private void getDosQualityUpdateMedication() {
		 final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.listview, null);
		 ListView listView = (ListView) v.findViewById(R.id.list);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.medicationDosQuality);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				doseQuantityUpdateMedication.setText(AppConstant.medicationDosQuality[position]);
				alertDialog.dismiss();
			}
		});
		 alertDialog.setView(v);
		 alertDialog.show();		
	}
	
	/*################################
	# For Get Active Medication List from server.
	*#################################*/
	private void getActiveMedicationList() {
		// Without a network, only the error from Utill is shown. No request is sent and no
		// progress dialog appears.
		if(Utill.isNetworkAvailable(mContext)){
			MultipartEntity multi = new MultipartEntity();
			// The StringBody constructor declares UnsupportedEncodingException. Every part is
			// built before showProgress, so a failure here sends no request and leaves no progress
			// dialog open.
			try {
				// Every request in this class carries this fixed key part and the id of the active
				// user from HOPApllication.
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				showProgress();
				// The task runs asynchronously. The listener's onSuccess or onError hides the
				// progress dialog and handles the response.
				new GetActiveMedicationAsync(mContext, new UserActiveMedicationListener(), multi).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Utill.ShowNewNetworkError(mContext);
		}
	}
	
	/*################################
	# Set the data of list in Adapter For Medication.
	*#################################*/
	private void setadapter(){
		// Reverses the list in place, so list and the adapter hold the same order and row
		// positions still map back to list. For example, entries received as A, B, C display as C,
		// B, A.
		Collections.reverse(list);
		// A new adapter is built and bound on every refresh rather than updating the old one.
		medicationAdapter = new MedicationAdapter(mContext, R.layout.medication_row, list);
		listOfActiveMedication.setAdapter(medicationAdapter);
	}
	
	/*################################
	# Add Medication on server.
	*#################################*/
	private void addMedication(String medicine_name, String dose_quantity, String frequency, String duration, String remarks) {
		// Same steps as the list request, with the five entry fields added as form parts under the
		// names the server reads.
		if(Utill.isNetworkAvailable(mContext)){
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				
				multi.addPart("medicine_name", new StringBody(medicine_name));
				multi.addPart("dose_quantity", new StringBody(dose_quantity));
				multi.addPart("frequency", new StringBody(frequency));
				multi.addPart("duration", new StringBody(duration));
				multi.addPart("remarks", new StringBody(remarks));
				showProgress();
				new AddMedicationAsync(mContext, new AddMedicationListener(), multi).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Utill.ShowNewNetworkError(mContext);
		}
	}
	
	/*################################
	# Update Medication on server.
	*#################################*/
	private void updateMedication(String id, String medicine_name, String dose_quantity, String frequency, String duration, String remarks) {
		if(Utill.isNetworkAvailable(mContext)){
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				// The id part names the existing entry to change; the other parts match the add
				// request.
				multi.addPart("id", new StringBody(id));
				multi.addPart("medicine_name", new StringBody(medicine_name));
				multi.addPart("dose_quantity", new StringBody(dose_quantity));
				multi.addPart("frequency", new StringBody(frequency));
				multi.addPart("duration", new StringBody(duration));
				multi.addPart("remarks", new StringBody(remarks));
				showProgress();
				// On success, UpdateMedicationListener refreshes the list for the tab that is
				// currently selected.
				new UpdateMedicationAsync(mContext, new UpdateMedicationListener(), multi).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Utill.ShowNewNetworkError(mContext);
		}
	}
	
	
	@Override
	public void onStart() {
		// These static HomeScreen calls set the toolbar title, the back arrow and the hospital
		// options menus each time the fragment starts.
		HomeScreen.updateTitle("Medication");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Scans every menu item and hides the one with id filter; all other items keep the state
		// the activity gave them.
		for(int i=0 ; i < menu.size();i++){
			if(menu.getItem(i).getItemId()==R.id.filter){
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow pops one back-stack entry only when one exists, using the manager
			// passed to getInstance. The result of super is returned, so this method does not
			// report the item as consumed.
			if(mFragmentManager.getBackStackEntryCount() > 0){
				mFragmentManager.popBackStack();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stored statically so showProgress can build its dialog on the attached activity.
		mActivity=activity;
		super.onAttach(activity);
	}
	
	public void showProgress() {
		try{
            // Reuses the existing dialog, so every request shares one progress dialog.
            if (progress == null) {
                progress = new ProgressDialog(mActivity);
            }
            progress.setMessage("Please Wait..");
			progress.setCancelable(false);
            progress.show();
		}catch(Exception e){
		e.printStackTrace();
		try{
		progress = new ProgressDialog(mActivity);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		  progress.show();
		}catch(Exception e1){
		e1.printStackTrace();
		}
		}
	}

	
	public void hideProgress() {
		// Does nothing if showProgress has never created a dialog.
		if (progress != null) {
			progress.dismiss();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/*################################
	# Show default Value of Add Medication.
	*#################################*/
	private void showDefaultValue(){
		// The picker fields start with these placeholder labels, which the submit handler treats
		// as "not chosen".
		medicineName.setText("");
		doseQuantity.setText("Dose Quantity");
		frequency.setText("Frequency");
		duration.setText("Duration");
		remark.setText("Remarks");
	}
	
	
	/*################################
	# Listener for Get a User Active Medication.
	*#################################*/
	public class UserActiveMedicationListener{
		public void onSuccess(String msg) {
			hideProgress();
			// The adapter is cleared only if an earlier setadapter call has created one.
			if(medicationAdapter!=null){
				medicationAdapter.clearMedicationList();
			}
			try {
				JSONArray jsonArray = new JSONArray(msg);
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonOBj = jsonArray.getJSONObject(i);
					MedicationBean medicationBean = new MedicationBean();
					// The status is read as a string. "1" counts as active and "0" as inactive for
					// the checks below.
					String statusActInAct = jsonOBj.getString("status");
					
					// A bean is built for every element but added only when its status matches the
					// selected tab. A status such as "2" is never added on either tab.
					if(status.equalsIgnoreCase("active")){
						if(statusActInAct.equalsIgnoreCase("1")){
							// getString throws JSONException if a key is missing. The catch below
							// then skips the remaining elements and the adapter update.
							medicationBean.setStatus(jsonOBj.getString("status"));
							medicationBean.setUserID(jsonOBj.getString("user_id"));
							medicationBean.setTotalRelative(jsonOBj.getString("total_relative"));
							medicationBean.setTotalRecord(jsonOBj.getString("total_records"));
							medicationBean.setRemarks(jsonOBj.getString("remarks"));
							medicationBean.setUserName(jsonOBj.getString("name"));
							medicationBean.setMobile(jsonOBj.getString("mobile"));
							medicationBean.setMedicineName(jsonOBj.getString("medicine_name"));
							medicationBean.setId(jsonOBj.getString("id"));
							medicationBean.setFrequency(jsonOBj.getString("frequency"));
							medicationBean.setEmail(jsonOBj.getString("email"));
							medicationBean.setDuration(jsonOBj.getString("duration"));
							medicationBean.setDoseQuantity(jsonOBj.getString("dose_quantity"));
							list.add(medicationBean);
						}
					}else if(status.equalsIgnoreCase("inactive")){
						if(statusActInAct.equalsIgnoreCase("0")){
							medicationBean.setStatus(jsonOBj.getString("status"));
							medicationBean.setUserID(jsonOBj.getString("user_id"));
							medicationBean.setTotalRelative(jsonOBj.getString("total_relative"));
							medicationBean.setTotalRecord(jsonOBj.getString("total_records"));
							medicationBean.setRemarks(jsonOBj.getString("remarks"));
							medicationBean.setUserName(jsonOBj.getString("name"));
							medicationBean.setMobile(jsonOBj.getString("mobile"));
							medicationBean.setMedicineName(jsonOBj.getString("medicine_name"));
							medicationBean.setId(jsonOBj.getString("id"));
							medicationBean.setFrequency(jsonOBj.getString("frequency"));
							medicationBean.setEmail(jsonOBj.getString("email"));
							medicationBean.setDuration(jsonOBj.getString("duration"));
							medicationBean.setDoseQuantity(jsonOBj.getString("dose_quantity"));
							list.add(medicationBean);
						}
					}
				}
				// When no entry matches, setadapter is skipped, so the ListView keeps the adapter
				// it already had and only a console line is printed.
				if(list.size()>0){
					setadapter();
				}else{
					System.out.println("Data not Found");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * On error, only the progress dialog is hidden; the user sees no message.
		 */
		public void onError(String msg) {
			hideProgress();
		}
	}
	
	/*################################
	# Listener for Add Medication.
	*#################################*/
	public class AddMedicationListener{
		public void onSuccess(String msg) {
			hideProgress();
			Utill.ShowToast(mContext, msg);
			getActiveMedicationList();
		}

		public void onError(String msg) {
			hideProgress();
		}
	}
	
	
	/*################################
	# Listener for Update Medication.
	*#################################*/
	public class UpdateMedicationListener{
		/**
		 * Callback handed to UpdateMedicationAsync. Here the reload starts before the toast, and
		 * its showProgress reuses the dialog that was just dismissed.
		 */
		public void onSuccess(String msg) {
			hideProgress();
			getActiveMedicationList();
			Utill.ShowToast(mContext, msg);
		}
		/**
		 * As with add, a failed update only hides the progress dialog.
		 */
		public void onError(String msg) {
			hideProgress();
		}
	}
}
