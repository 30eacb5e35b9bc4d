/*
 * Lists the documents attached to one form and opens a document when its row is tapped. initViews
 * reads the form id and the form's department id from the arguments and the user's department from
 * preferences, then asks the database for the matching documents. Their names feed the list
 * adapter, while the models stay in the list field so a tap can look up the link by position.
 */
package com.melnofen.fragments;

import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnofen.R;
import com.melnofen.adapters.DocumentListBaseAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormDocumentsModel;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.util.List;

public class FragmentDocuments extends BaseFragment {

	public FragmentDocuments() {
	}

	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.frag_documents, container,
				false);
		// Permits every operation under the calling thread's policy, so StrictMode does not flag
		// disk or network work done later on the main thread.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.permitAll().build());
		initViews(rootView);
		return rootView;
	}

	ListView listView;
	CustomTextView no_document;
	List<FormDocumentsModel> list;

	private void initViews(View rootView) {
		// A missing argument gives 0 for either id.
		int form_id = getArguments() != null
				&& getArguments().containsKey(Constants.FORM_ID) ? getArguments()
				.getInt(Constants.FORM_ID) : 0;
		int form_department_id = getArguments() != null
				&& getArguments().containsKey(Constants.DEPARTMENT_ID) ? getArguments()
				.getInt(Constants.DEPARTMENT_ID) : 0;

		DepartmentUserRoleModel lUserRoleModel = null;
		try {
			// The navigator department is read here, or, when none was picked, the one chosen
			// on the department screen, as the other screens do.
			lUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils
					.getInstance(getActivity()).getObject(
							"selectedDepartmentnavigator", SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartment", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = Database.getInstance(getActivity()).fetchFormDocuments(
				form_id, lUserRoleModel.getDepartmentId(), String
						.valueOf(form_department_id));

		// Names are copied in list order, so a row position also indexes list.
		String[] documentNames = new String[list.size()];
		int index = 0;
		for (FormDocumentsModel lFormDocumentsModel : list) {
			documentNames[index++] = lFormDocumentsModel.getName();
		}

		listView = rootView.findViewById(R.id.listView);
		no_document = (CustomTextView) rootView
				.findViewById(R.id.no_document);
		DocumentListBaseAdapter adapter = new DocumentListBaseAdapter(
				getActivity(), documentNames);
		listView.setAdapter(adapter);
		try {
			// INVISIBLE, unlike GONE, keeps the hidden view's space in the layout.
			if (list.size() > 0) {
				no_document.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			} else {
				no_document.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("====", "" + position);
				// The tapped document's link is passed to the opener with an empty third argument.
				StringBuffer str = new StringBuffer(list.get(position)
						.getLink());
				ApplicationUtils.openDoc(getActivity(), str.toString(), "");
			}
		});
	}


}
