/*
 * Lists all stored records newest first and lets the selected one be edited or deleted. The cursor
 * is queried once in onCreateView, and the list adapter is attached later by a task posted to a
 * Handler. Click listeners and the action-mode callback get this fragment and share the
 * package-visible cursor, adapter and selection fields. Edit and delete both move the cursor to
 * the selected position to read that row's _id.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.NewShapeItemActivity;
import de.zenvevex.helloworld.watchmyshape.adapter.ShapeListAdapter;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

public class ShapeListFragment extends Fragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	Cursor cursor;
	ListView listView;
	ShapeListAdapter adapter;
	SharedPreferences preferences;
	/**
	 * Receives this fragment so the action mode can call back into it.
	 */
	ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
	ActionMode actionMode;
	/**
	 * Read by editSelectedItem and deleteSelectedItem; while it is null they only show a toast.
	 */
	protected SelectedItem selection;

	// call edit view for selected item
	final void editSelectedItem() {
		if (selection == null)
			Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
		else {
			Log.d("Edit item at: ", "" + selection.position);
			// The selected position is taken as an index into the cursor rows, which are ordered
			// by date descending.
			cursor.moveToPosition(selection.position);
			final long id = cursor.getLong(cursor.getColumnIndex("_id"));
			final String uriString =
					ShapeContract.buildUriForId(id).toString();
			Log.d("URI: ", uriString);
			startActivity(new Intent(getActivity(), NewShapeItemActivity.class)
				.putExtra(Intent.EXTRA_TEXT, uriString));
		}
	}

	// delete selected item from database
	final void deleteSelectedItem() {
		if (selection == null)
			Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
		else {
			Log.d("Delete item at: ", "" + selection.position);
			cursor.moveToPosition(selection.position);
			int deleteId = cursor.getInt(
					cursor.getColumnIndex("_id"));
			final String where = "_id=" + deleteId;
			final ContentResolver res = listView.getContext().getContentResolver();
			final int deleted = res.delete(ShapeContract.CONTENT_URI, where, null);
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "deleted amount: " + deleted, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		final View rootView = inflater.inflate(R.layout.fragment_shape_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.listview_shape);
		// A cursor from an earlier view is closed first; this one stays open until onDestroy
		// closes it.
		if (cursor != null)
			cursor.close();
		cursor = rootView.getContext().getContentResolver().query(
				ShapeContract.CONTENT_URI, null, null, null,
				"date DESC");

		// assign the adapter for the list
		final Handler handler = new Handler();
		final Runnable runnable = new AdapterSetupTask(this, rootView);
		handler.post(runnable);

		// listener for short clicks on items
		listView.setOnItemClickListener(
				new ShapeItemClickListener(this));

		listView.setOnItemLongClickListener(new ShapeItemLongClickListener(this));

		preferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
		preferences.registerOnSharedPreferenceChangeListener(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		cursor.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection goes to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			String key) {
		if (key.equalsIgnoreCase("unit_list")) {
			// A unit change only redraws the existing rows.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
