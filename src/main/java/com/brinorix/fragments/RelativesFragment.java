/*
 * Shows the user and his relatives with RelativesAdapter and maps a tapped row into
 * AppConstant.getRelativesList(). Add opens an empty form. Edit first fetches the relative's
 * profile with GetUserProfileAsync and then fills the form from it. Delete asks for confirmation
 * first. Add, edit and delete all post through RelativeAsync to different URLs and report to
 * RelativeListener, which updates the chosen person and the user's stored name, closes the form
 * and calls getRelatives. GetRelativesListener then rebuilds the adapter. Each request shows the
 * shared progress dialog and its listener hides it on success and on error.
 */
package com.brinorix.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.RelativesAdapter;
import com.brinorix.async.GetRelativesAsync;
import com.brinorix.async.GetUserProfileAsync;
import com.brinorix.async.RelativeAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.beans.UserProfileBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.CONSTANTS;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The user and his relatives. A tap chooses that person for the form that opened this screen;
 * relatives can be added, edited and deleted, and the list is fetched again after each change.
 */
public class RelativesFragment extends Fragment {
	/**
	 * Set when a person was chosen here; the screen that opened this one clears it.
	 */
	public static boolean nameSelected = false;
	/**
	 * Static and overwritten by every getInstance call; all methods and listeners read the newest
	 * values.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	ListView listView;
	ProgressDialog progress;
	AlertDialog formDialog;

	/**
	 * The fragment is made once and reused; later calls only update the static context and
	 * manager.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new RelativesFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu runs and hides the filter item.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.relatives, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		Button addBtn = (Button) view.findViewById(R.id.add);
		// The adapter gets the edit and delete callbacks; it is rebuilt after each fetch rather
		// than updated in place.
		setAdapter();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as an index into
				// AppConstant.getRelativesList(), so the rows are taken to follow that list's
				// order.
				HOPApllication.setCurrentUser(AppConstant.getRelativesList().get(position));
				// Both nameSelected flags are set, the one in CONSTANTS and this class's own,
				// because the screen that reads the choice clears them.
				CONSTANTS.selectedPersonIndex = position;
				CONSTANTS.nameSelected = true;
				nameSelected = true;
				// Popping returns to the screen that opened this one, which then reads the chosen
				// person.
				mFragmentManager.popBackStack();
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null relative and null profile put the form in add mode.
				showRelativeForm(null, null);
			}
		});
		return view;
	}

	void setAdapter() {
		listView.setAdapter(new RelativesAdapter(mContext, new EditDeleteRelativeClickListener()));
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Relatives");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	/**
	 * The filter item is found by id and hidden while this screen shows.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only pops when there is an entry to pop; otherwise the default handling runs.
		if (item.getItemId() == android.R.id.home && mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The form for a new relative, or for the relative whose profile is given.
	 */
	void showRelativeForm(final RelativeBean relative, UserProfileBean profile) {
		// A fresh form is made on each call; formDialog keeps only the latest, which
		// RelativeListener dismisses.
		View view = LayoutInflater.from(mContext).inflate(R.layout.add_relative, null);
		final EditText nameET = (EditText) view.findViewById(R.id.name);
		final TextView relationTV = (TextView) view.findViewById(R.id.relation);
		final TextView genderTV = (TextView) view.findViewById(R.id.gender);
		final TextView dateTV = (TextView) view.findViewById(R.id.date);
		final TextView monthTV = (TextView) view.findViewById(R.id.month);
		final TextView yearTV = (TextView) view.findViewById(R.id.year);
		Button saveBtn = (Button) view.findViewById(R.id.save);
		// The date fields start at today's date; in edit mode they are then overwritten from the
		// profile.
		Utill.setCurrentDate(dateTV, monthTV, yearTV);
		// The profile is read only in edit mode, where the caller passes it together with the
		// relative.
		if (relative != null) {
			nameET.setText(profile.getName());
			relationTV.setText(relative.getRelation());
			genderTV.setText(profile.getGender());
			// The profile's DOB is day-month-year.
			try {
				// For example, "12-03-1990" gives date "12", month name index 2 and year "1990".
				// If parsing fails part way, the fields set so far stay and the rest keep today's
				// date.
				String[] dateParts = profile.getDOB().split("-");
				dateTV.setText(dateParts[0]);
				monthTV.setText(Utill.getMonthName(Integer.parseInt(dateParts[1]) - 1));
				yearTV.setText(dateParts[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each picker writes its choice back into its text view, and the save button reads those
		// views.
		relationTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showRelation(getActivity(), mContext, relationTV);
			}
		});
		genderTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showGenderGroup(getActivity(), mContext, genderTV);
			}
		});
		dateTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewDate(getActivity(), mContext, dateTV);
			}
		});
		monthTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewMonth(getActivity(), mContext, monthTV);
			}
		});
		yearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewYear(getActivity(), mContext, yearTV);
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameET.getText().toString().trim();
				String relation = relationTV.getText().toString();
				String gender = genderTV.getText().toString();
				String date = dateTV.getText().toString();
				String month = monthTV.getText().toString();
				String year = yearTV.getText().toString();
				// The first failing check shows a toast and stops the save; the form stays open.
				if (Utill.isStringNullOrBlank(name)) {
					Toast.makeText(mContext, "Please enter name", Toast.LENGTH_SHORT).show();
				} else if (Utill.isStringNullOrBlank(relation)) {
					Toast.makeText(mContext, "Please select relation", Toast.LENGTH_SHORT).show();
				} else if (Utill.isStringNullOrBlank(gender)) {
					Toast.makeText(mContext, "Please select gender", Toast.LENGTH_SHORT).show();
				} else if (!Utill.isValidDate(date, month, year)) {
					Toast.makeText(mContext, "Please select a valid date of birth", Toast.LENGTH_SHORT).show();
				} else if (Utill.isNetworkAvailable(mContext)) {
					MultipartEntity multi = new MultipartEntity();
					try {
						multi.addPart("key", new StringBody("YOUR_API_KEY"));
						multi.addPart("name", new StringBody(name));
						multi.addPart("relation", new StringBody(relation));
						multi.addPart("gender", new StringBody(gender));
						// The date of birth is sent year first, the reverse of the profile's
						// order. For example, date "5", "March" and "1990" become "1990-" plus
						// getMonthNumber("March") plus "-5".
						multi.addPart("dob", new StringBody(year + "-" + Utill.getMonthNumber(month) + "-" + date));
						// Adding sends the active user's id and addedBy. Editing sends the
						// relative's own id instead.
						if (relative == null) {
							multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
							multi.addPart("added_by", new StringBody(HOPApllication.addedBy));
						} else {
							multi.addPart("user_id", new StringBody(relative.getUser_id()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showProgress();
					// The URL depends on the mode, add or edit; deleted is false for both.
					new RelativeAsync(mContext, new RelativeListener(relative, name, relation, false), multi,
							relative == null ? WebServices.WEBSERVICE_URL_ADD_PERSON : WebServices.WEBSERVICE_EDIT_RELATIVE)
							.execute();
				} else {
					Utill.ShowNewNetworkError(mContext);
				}
			}
		});
		formDialog = new AlertDialog.Builder(mContext).setTitle(relative == null ? "Add Relative" : "Edit Relative")
				.setView(view).create();
		formDialog.show();
	}

	/**
	 * Refetches the list; GetRelativesListener rebuilds the adapter. With no network only the
	 * error shows and the adapter is not rebuilt.
	 */
	void getRelatives() {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgress();
			new GetRelativesAsync(mContext, new GetRelativesListener(), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public void showProgress() {
		// The screen is kept across home screens (after a new login): a dialog of an earlier one can't show.
		if (progress == null || progress.getOwnerActivity() != mContext)
			progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Safe to call before any dialog was made, since it checks for null first.
	 */
	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * The edit and delete buttons of RelativesAdapter's rows.
	 */
	public class EditDeleteRelativeClickListener {
		/**
		 * The form is not opened here. RelativeProfileListener opens it once the profile arrives,
		 * so the form starts filled.
		 */
		public void onClickEdit(int position) {
			RelativeBean relative = AppConstant.getRelativesList().get(position);
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(relative.getUser_id()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgress();
			new GetUserProfileAsync(mContext, new RelativeProfileListener(relative), multi).execute();
		}

		public void onClickDelete(int position) {
			// Final so the confirm button's callback can read it after this method has returned.
			final RelativeBean relative = AppConstant.getRelativesList().get(position);
			new AlertDialog.Builder(mContext).setMessage("Delete " + relative.getName() + "?")
					.setNegativeButton("Cancel", null)
					.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MultipartEntity multi = new MultipartEntity();
							try {
								multi.addPart("key", new StringBody("YOUR_API_KEY"));
								// Delete sends the active user's id and the relative's id, and it
								// posts to its own URL.
								multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
								multi.addPart("relative_id", new StringBody(relative.getUser_id()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							showProgress();
							// Name and relation are null for a delete; deleted is true so
							// onSuccess chooses a person again.
							new RelativeAsync(mContext, new RelativeListener(relative, null, null, true), multi,
									WebServices.WEBSERVICE_DELETE_RELATIVES).execute();
						}
					}).show();
		}
	}

	/**
	 * Hands the fetched profile of the relative being edited to the form.
	 */
	public class RelativeProfileListener {
		RelativeBean relative;

		RelativeProfileListener(RelativeBean relative) {
			this.relative = relative;
		}

		/**
		 * Opens the form in edit mode with the relative and its fetched profile.
		 */
		public void onSuccess(String response, UserProfileBean bean) {
			hideProgress();
			showRelativeForm(relative, bean);
		}

		public void onError(String msg) {
			hideProgress();
			Utill.ShowToast(mContext, msg);
		}
	}

	/**
	 * Callbacks of adding, editing and deleting a relative. The person edited or deleted (null
	 * when one was added) is kept so that the chosen person and the user's own name follow the
	 * change.
	 */
	public class RelativeListener {
		RelativeBean relative;
		String name;
		String relation;
		boolean deleted;

		RelativeListener(RelativeBean relative, String name, String relation, boolean deleted) {
			this.relative = relative;
			this.name = name;
			this.relation = relation;
			this.deleted = deleted;
		}

		/**
		 * relative is null after an add, so only the close and the refetch run.
		 */
		public void onSuccess(String msg) {
			hideProgress();
			if (relative != null) {
				RelativeBean current = HOPApllication.getCurrentUser();
				// The current person is matched by user id, not by object, so a different bean for
				// the same person still counts.
				boolean isCurrent = current != null && current.getUser_id().equals(relative.getUser_id());
				if (deleted) {
					// The chosen person is gone: the user himself, first in the list, is chosen again.
					if (isCurrent)
						HOPApllication.setCurrentUser(AppConstant.getRelativesList().get(0));
				} else {
					// The current person's bean is updated in place so screens reading it see the
					// new name and relation before the list is fetched again.
					if (isCurrent) {
						current.setName(name);
						current.setRelation(relation);
					}
					// The user edited his own row: the list's "Me" entry is made from his saved name.
					if (HOPApllication.getActiveUser().getUserId().equals(relative.getUser_id())) {
						// Both the saved preference and the in-memory active user take the new
						// name, so they agree.
						User user = Utill.getUserPreferance(mContext);
						user.setName(name);
						Utill.UpdateUserPrefrence(user, mContext);
						HOPApllication.getActiveUser().setName(name);
					}
				}
			}
			// A delete can succeed with no form ever opened, so formDialog may be null.
			if (formDialog != null)
				formDialog.dismiss();
			// Every success refetches the list, so the rows show the server's state.
			getRelatives();
		}

		/**
		 * The form stays open on error so the user can save again.
		 */
		public void onError(String msg) {
			hideProgress();
			Utill.ShowToast(mContext, msg);
		}
	}

	/**
	 * The list was fetched again: show it.
	 */
	public class GetRelativesListener {
		public void onSuccess(String msg) {
			hideProgress();
			setAdapter();
		}

		/**
		 * An error also rebuilds the adapter, so the rows show whatever the list holds.
		 */
		public void onError(String msg) {
			hideProgress();
			setAdapter();
		}
	}
}
