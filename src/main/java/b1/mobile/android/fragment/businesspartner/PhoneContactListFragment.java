package b1.mobile.android.fragment.businesspartner;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.QuickContactBadge;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import b1.mobile.android.R;
import b1.mobile.annotation.Title;
import app.mobile.util.AsyncImageLoader;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * The list fragment that displays the Contacts ContentProvider data and passes
 * the lookup URI of the selected contact to the attached activity by use of an
 * events listener.
 * <p>
 * The search functionality is also implemented in this class.
 */
@Title(dynamic = "getTitle")
public class PhoneContactListFragment extends ListFragment implements
		AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks {

	public interface OnContactSelectedListener {
		void onContactSelected(Uri contactUri);
	}

	/**
	 * Projection columns are read by index: 0 _ID, 1 LOOKUP_KEY, 2 DISPLAY_NAME, 3 thumbnail URI
	 * (or _ID before Honeycomb), 4 sort column. Reordering PROJECTION breaks bindView, onItemClick
	 * and the AlphabetIndexer.
	 */
	public interface ContactsQuery {

		/**
		 * Also the last projection column (index 4), which the AlphabetIndexer reads for its
		 * sections.
		 */
		final static String SORT_ORDER = hasHoneycomb() ? Contacts.SORT_KEY_PRIMARY
				: Contacts.DISPLAY_NAME;

		/**
		 * Builds the column and table mapping projection of information that
		 * will be loaded by the {@link androidx.loader.content.CursorLoader} loader.
		 */
		final static String[] PROJECTION = {
				Contacts._ID,
				Contacts.LOOKUP_KEY,
				Contacts.DISPLAY_NAME,
				hasHoneycomb() ? Contacts.PHOTO_THUMBNAIL_URI
						: Contacts._ID,
				SORT_ORDER, };

		/**
		 * The content URI used to load all contacts.
		 */
		final static Uri contentUri = Contacts.CONTENT_URI;

		/**
		 * Selection used by the {@link androidx.loader.content.CursorLoader}
		 * loader.
		 */
		final static String selection = buildSelection();

		/**
		 * Builds the selection that only keeps contacts with a display name
		 * that are visible in the default People UI.
		 */
		private static String buildSelection() {
			final StringBuilder selection = new StringBuilder();
			// Yields "display_name<>'' AND in_visible_group=1". A NULL name also fails the SQL
			// comparison, so every row has a non-empty display name.
			selection.append(Contacts.DISPLAY_NAME).append("<>'' AND ")
					.append(Contacts.IN_VISIBLE_GROUP).append("=1");

			return selection.toString();
		}

		/**
		 * Used with the URI-encoded search term appended as the last path segment.
		 */
		static final Uri filterUri = Contacts.CONTENT_FILTER_URI;
	}

	/**
	 * A key to be used to access the "previously selected item" index within
	 * the {@link #onSaveInstanceState(android.os.Bundle)} method.
	 */
	private static final String STATE_PREVIOUSLY_SELECTED_KEY = "b1.mobile.android.fragment.businesspartner.PhoneContactListFragment.SELECTED_ITEM";

	/**
	 * Static callbacks interface for this fragment. Implemented by Activities
	 * that display this fragment.
	 */
	private OnContactSelectedListener listener;
	/**
	 * An instance of the {@link ContactListAdapter} adapter which contains the
	 * rawl_contact information to display as part of the list.
	 */
	private ContactListAdapter listAdapter;

	/**
	 * The checked list position restored from the saved state.
	 */
	private int oldSelectedItem = 0;

	/**
	 * A string used for filter query of the list. Passed into the loader
	 */
	private String searchTerm;
	/**
	 * An {@link app.mobile.util.AsyncImageLoader} instance used to load photos
	 * into the contact list's quick contact badge views
	 */
	private AsyncImageLoader imageLoader;

	
	@Override
	public void onLoadFinished(Loader loader,
			Object data) {
		// The raw LoaderCallbacks overload receives Object; the only loader created here returns a
		// Cursor, so the cast holds.
		onLoadFinished(loader, (Cursor) data);
	}
	
	public void onLoadFinished(Loader loader,
			Cursor data) {
		// Id 1 is the only loader created in onCreateLoader; any other id is ignored.
		if (loader.getId() == 1) {
			listAdapter.swapCursor(data);	
		}				
	}

	/**
	 * Callback implementation used to retrieve the preferred list item height,
	 * in order to resize the views in the {@link app.mobile.util.AsyncImageLoader}
	 * worker instance.
	 */
	private int getListPreferredItemHeight() {
		// Converts the theme dimension to pixels; for example, 64dp at density 2.0 gives 128, with
		// the fraction truncated by the int cast.
		final TypedValue typedValue = new TypedValue();

		// Resolve list item preferred height theme attribute into typedValue
		getActivity().getTheme().resolveAttribute(
				android.R.attr.listPreferredItemHeight, typedValue, true);

		// Create a new DisplayMetrics object
		final DisplayMetrics metrics = new DisplayMetrics();

		// Populate the DisplayMetrics
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Return theme value based on DisplayMetrics
		return (int) typedValue.getDimension(metrics);
	}

	/**
	 * Returns whether the current Android OS version is Honeycomb or greater.
	 */
	private static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Obtains and displays contact photo thumbnail based on the given
	 * thumbnailUri
	 * 
	 * @param thumbnailUri
	 *            A thumbnail URI that can be handled by
	 *            {@link android.content.ContentProvider}
	 * @param imageSize
	 *            Desired thumbnail size
	 * @return Photo's thumbnail, or null if the thumbnail does not exist
	 */
	private Bitmap loadContactPhotoThumbnail(String thumbnailUri, int imageSize) {
		// Ensures the Fragment is still added to an activity. As this method is
		// called in a background thread, there's the
		// possibility the Fragment is no longer attached to the Activity. This
		// causes called to getActivity() to
		// return null.
		if (!isAdded() || getActivity() == null) {
			// The null return lets the image loader fall back to its placeholder.
			return null;
		}

		// Instantiates an AssetFileDescriptor. Given a content Uri pointing to
		// an image file, the ContentResolver can return
		// an AssetFileDescriptor for the file.
		AssetFileDescriptor afd = null;

		// This "try" block catches an Exception if the file descriptor returned
		// from the Contacts Provider doesn't point
		// to an existing file.
		try {
			Uri thumbUri;
			// If Android 3.0 or later, converts the Uri passed as a string to a
			// Uri object.
			if (hasHoneycomb()) {
				// On Honeycomb and later, column 3 holds PHOTO_THUMBNAIL_URI as a string. Earlier
				// versions put _ID there, so the id is appended to CONTENT_URI and then the photo
				// directory.
				thumbUri = Uri.parse(thumbnailUri);
			} else {
				// For versions prior to Android 3.0, appends the string
				// argument to the content Uri for photos.
				final Uri contactUri = Uri.withAppendedPath(
						Contacts.CONTENT_URI, thumbnailUri);

				// Appends the content Uri for the Contacts.Photo table to the
				// previously constructed contact Uri to yield
				// a photo URI for a thumbnail image
				thumbUri = Uri.withAppendedPath(contactUri,
						Contacts.Photo.CONTENT_DIRECTORY);
			}
			// Retrieves a file descriptor from the Contacts Provider. To learn
			// more about this feature, read the reference
			// documentation for
			// ContentResolver#openAssetFileDescriptor.
			afd = getActivity().getContentResolver().openAssetFileDescriptor(
					thumbUri, "r");

			// Gets a FileDescriptor from the AssetFileDescriptor. A
			// BitmapFactory object can decode the contents of a file pointed to
			// by a FileDescriptor into a Bitmap.
			FileDescriptor fileDescriptor = afd.getFileDescriptor();

			// A null descriptor falls through to the final null return.
			if (fileDescriptor != null) {
				// Decodes a Bitmap from the image pointed to by the
				// FileDescriptor, and scales it to the specified width and
				// height
				return AsyncImageLoader.decodeSampledBitmap(fileDescriptor, imageSize,
						imageSize);
			}
		} catch (FileNotFoundException e) {
			// If the file pointed to by the thumbnail URI doesn't exist, or the
			// file can't be opened in "read" mode, logs the error.
			Logger.error(e, e.getMessage());
		} finally {
			// If an AssetFileDescriptor was returned, try to close it
			if (afd != null) {
				try {
					// The finally block runs after the decode has finished, so closing here does
					// not affect a bitmap being returned.
					afd.close();
				} catch (IOException e) {
					// Closing a file descriptor might cause an IOException if
					// the file is already closed.
					Logger.error(e, e.getMessage());
				}
			}
		}

		// If the decoding failed, returns null
		return null;
	}

	protected String getTitle() {
		return ResourceHelper.getString(R.string.BP_ALL_CONTACTS);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter was created in onCreate without a cursor; it receives one in onLoadFinished.
		setListAdapter(listAdapter);
		getListView().setOnItemClickListener(this);

		// Pauses image loading while the list is flung.
		getListView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Pauses the loading task while the list is
						// flinging.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
							// Paused only during a fling; idle and touch scrolling resume loading.
							imageLoader.setPaused(true);
						} else {
							// Restart image loading
							imageLoader.setPaused(false);

						}
					}
				});
		// Id 1 must match the id checked in onCreateLoader, onLoadFinished and onLoaderReset.
		getLoaderManager().initLoader(1, null, this);
	}

	/**
	 * In this case, the fragment ProxyActivity attached itself as the
	 * contactsFragment's listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnContactSelectedListener; otherwise attaching
			// fails with a ClassCastException.
			listener = (OnContactSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnContactsInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// getActivity is non-null here because onCreate runs after onAttach.
		listAdapter = new ContactListAdapter(getActivity());

		// If we're changing configurations, restore the search term
		if (savedInstanceState != null) {
			// onSaveInstanceState writes both keys only when a search term exists, so without one
			// oldSelectedItem stays 0.
			searchTerm = savedInstanceState.getString(SearchManager.QUERY);

			// Restore the previously selected index
			oldSelectedItem = savedInstanceState.getInt(STATE_PREVIOUSLY_SELECTED_KEY, 0);
		}

		// Creates the worker instance to perform image loading operations. It
		// is given the activity and the preferred list item height as the
		// thumbnail size.
		imageLoader = new AsyncImageLoader(getActivity(),
				getListPreferredItemHeight()) {

			@Override
			protected Bitmap loadBitmap(Object data) {
				// data is the column-3 string passed to loadImage in bindView; the size is the
				// list item height given to the constructor.
				return loadContactPhotoThumbnail((String) data,
						getImageSize());
			}
		};

		imageLoader.setPlaceholder(R.drawable.contact_picture);
	}

	@Override
	public Loader onCreateLoader(int id,
			Bundle args) {
		// If this is the loader for finding contacts in the Contacts Provider
		// (the only loader supplied here).
		if (id == 1) {
			// The search term is encoded so spaces or slashes cannot change the path; "Ann Lee"
			// becomes "Ann%20Lee".
			Uri uri;

			// There are two types of searches, one which displays all contacts
			// and
			// one which filters contacts by a search query. If
			// searchTerm is set
			// then a search query has
			// been entered and the latter should be used.

			if (searchTerm == null) {
				// Since there's no search string, use the content URI that
				// searches the entire
				// Contacts table
				uri = ContactsQuery.contentUri;
			} else {
				// Since there's a search string, use the special content Uri
				// that searches the
				// Contacts table. The URI consists of a base Uri and the search
				// string.
				uri = Uri.withAppendedPath(ContactsQuery.filterUri,
						Uri.encode(searchTerm));
			}

			// loads all data based on the URI.
			return new CursorLoader(getActivity(), uri,
					ContactsQuery.PROJECTION, ContactsQuery.selection, null,
					ContactsQuery.SORT_ORDER);
		}
		// Other ids get no loader.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View list = inflater.inflate(
				R.layout.contact_list_fragment, container, false);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The list has no header views, so the list position equals the cursor position.
		final Cursor cursor = listAdapter.getCursor();

		cursor.moveToPosition(position);

		// Creates a contact lookup Uri from contact ID and lookup_key
		final Uri contactUri = Contacts.getLookupUri(
				cursor.getLong(0),
				cursor.getString(1));

		listener.onContactSelected(contactUri);

	}

	@Override
	public void onLoaderReset(
			Loader loader) {
		// For whichever loader, sets the returned Cursor
		// to null, removing any references
		// this Activity has to it.
		if (loader.getId() == 1) {
			listAdapter.swapCursor(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// In the case onPause() is called during a fling the image loader is
		// un-paused to let any remaining background work complete.
		imageLoader.setPaused(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// With an empty term, neither the query nor the position is saved.
		if (!TextUtils.isEmpty(searchTerm)) {
			// Saves the current search string
			outState.putString(SearchManager.QUERY, searchTerm);

			// Saves the checked list position.
			outState.putInt(STATE_PREVIOUSLY_SELECTED_KEY, getListView()
					.getCheckedItemPosition());
		}
	}

	public void setSearchQuery(String query) {
		// A null or empty query is ignored, so an earlier term stays in place. The new term is
		// only read the next time onCreateLoader runs.
		if (!TextUtils.isEmpty(query)) {
			searchTerm = query;
		}
	}

	/**
	 * This is a subclass of CursorAdapter that supports binding Cursor columns
	 * to a view layout.
	 * 
	 */
	private class ContactListAdapter extends CursorAdapter implements
			SectionIndexer {

		/**
		 * Layout inflater used when the a view is created in
		 * {@link #newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)}
		 * .
		 */
		private LayoutInflater inflater;

		private TextAppearanceSpan highlightSpan;
		/**
		 * An instance of {@link android.widget.AlphabetIndexer} is used to
		 * display a fast scroll thumb in the ListView. The thumb can be
		 * dragged, allowing for fast scrolling through the contacts list.
		 */
		private AlphabetIndexer indexer;

		/**
		 * This constructor ensures that no cursor is needed when
		 * instantiating. A cursor is provided later by a call to
		 * changeCursor().
		 * 
		 * @param context
		 *            Context associated with this adapter.
		 */
		public ContactListAdapter(Context context) {
			// Flags 0 registers no auto-requery or content observer; cursor changes come only
			// through swapCursor. The indexer is bound to projection column 4, the sort column.
			super(context, null, 0);

			// Creates a layout inflater for inflating rawl_contact views when
			// new views are created
			inflater = LayoutInflater.from(context);

			// Instantiates a new AlphabetIndexer bound to the column used to
			// sort contact names. passes in
			// null for the cursor, since it hasn't been retrieved yet.
			indexer = new AlphabetIndexer(null,
					4,
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ");

			// Style applied to the part of a name that matches the search term.
			highlightSpan = new TextAppearanceSpan(getActivity(),
					R.style.view_cell);
		}

		/**
		 * use the search string to find substrings
		 * that match the search string.
		 * 
		 * @param source
		 *            The original string
		 * @return The location of the search string in the source string
		 */
		private int indexOfSearchTerm(String source) {
			// If the search term is null or empty, just return -1
			if (TextUtils.isEmpty(searchTerm)) {
				// -1 tells bindView to show the name without highlighting.
				return -1;
			}

			// Makes the source string lower case
			String lowerSource = source.toLowerCase(Locale.getDefault());
			// Sets the selected index to the location in the string that match
			// the search
			// string
			return lowerSource.indexOf(searchTerm
					.toLowerCase(Locale.getDefault()));
		}

		/**
		 * Binds data from the Cursor to the provided view. 
		 *
		 * @param view
		 *            Existing view, returned earlier by newView().
		 * @param context
		 *            The context information about the current state of the
		 *            application.
		 * @param cursor
		 *            The Cursor containing the query results. The cursor
		 *            contains only the results and columns in
		 *            {@link ContactsQuery} projection. The Cursor must already
		 *            be moved to the correct position.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The tag is always a ViewHolder set in newView.
			final ViewHolder holder = (ViewHolder) view.getTag();

			// For Android OS versions prior to Honeycomb, the thumbnail URI is
			// a long, and is converted to a string.
			// If Android OS is Honeycomb or later, the URI is a string already.
			final String photoData = cursor
					.getString(3);

			// Gets the display name
			final String displayName = cursor
					.getString(2);

			// Gets and sets the display name position
			final int startIndex = indexOfSearchTerm(displayName);

			// Span example: name "Maria" with term "ar" gives startIndex 1 and a span covering
			// characters 1 to 3.
			if (startIndex == -1) {
				// If the user didn't do a search, or the search string didn't
				// match a display
				// name, show the display name without highlighting
				holder.nameView.setText(displayName);

				// An unmatched name with an active search shows the second line, marking a match
				// on another field.
				if (TextUtils.isEmpty(searchTerm)) {
					// If the search search is empty, hide the second line of
					// text
					holder.labelView.setVisibility(View.GONE);
				} else {
					// Shows a second line of text that indicates the search
					// string matched something other than
					// the display name
					holder.labelView.setVisibility(View.VISIBLE);
				}
			} else {
				// If the search string matched the display name, applies a
				// SpannableString to highlight the search
				// string with the displayed display name

				// Wraps the display name in the SpannableString
				final SpannableString highlightedName = new SpannableString(
						displayName);

				// Sets the span to start at the starting point of the match and
				// end at "length"
				// characters beyond the starting point
				highlightedName.setSpan(highlightSpan, startIndex, startIndex
						+ searchTerm.length(), 0);

				// Binds the SpannableString to the display name View object
				holder.nameView.setText(highlightedName);

				// Since the search string matched the name, this hides the
				// secondary message
				holder.labelView.setVisibility(View.GONE);
			}

			// Processes information for the Quick Contact widget. Both
			// Android OS versions use a "lookup URI"
			// to find the contact, so creates a lookup URI from the contact's
			// ID value and LOOKUP_KEY value.
			final Uri contactUri = Contacts.getLookupUri(cursor
					.getLong(0), cursor
					.getString(1));

			// Binds the contact's lookup Uri to the QuickContactBadge
			holder.photoView.assignContactUri(contactUri);

			// Loads the thumbnail photo asynchronously. If the Cursor contains
			// a photo URI, loads that URI.
			// Otherwise loads a default photo.
			imageLoader.loadImage(photoData, holder.photoView);
		}

		/**
		 * Overrides newView() to inflate the list item views.
		 * 
		 * @param context
		 *            The context of the application
		 * @param cursor
		 *            The Cursor containing the query results. The cursor
		 *            contains only the results and columns in
		 *            {@link ContactsQuery} projection. The cursor must already
		 *            be moved to the correct position.
		 * @param viewGroup
		 *            The parent ViewGroup that the new View will be attached to
		 *            (Not yet inflated)
		 * @return The inflated list item view
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			// Inflates the list item layout.
			final View v = inflater.inflate(
					R.layout.contact_list_item, viewGroup,
					false);

			final ViewHolder holder = new ViewHolder();

			// The item layout must define text1, text2 and icon with these platform ids.
			holder.nameView = (TextView) v.findViewById(android.R.id.text1);
			holder.labelView = (TextView) v.findViewById(android.R.id.text2);
			holder.photoView = (QuickContactBadge) v
					.findViewById(android.R.id.icon);

			v.setTag(holder);

			return v;
		}

		/**
		 * Overrides swapCursor to move the new Cursor into the indexer that
		 * displays the
		 * letters that divide the contacts list into sections.
		 * 
		 * @param newCursor
		 *            The cursor provided for the current contact list search
		 *            parameters.
		 */
		@Override
		public Cursor swapCursor(Cursor newCursor) {
			// The indexer is updated before the adapter so section lookups match the new cursor;
			// null is passed through on reset.
			indexer.setCursor(newCursor);
			return super.swapCursor(newCursor);
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// If there is no loaders cursor, return 0 for the position
			if (getCursor() == null) {
				// Fast scroll can ask for sections before a cursor is loaded.
				return 0;
			}

			return indexer.getPositionForSection(sectionIndex);
		}

		@Override
		public int getSectionForPosition(int position) {
			// If there is no cursor, return 0 for the section
			if (getCursor() == null) {
				return 0;
			}

			return indexer.getSectionForPosition(position);
		}

		@Override
		public Object[] getSections() {
			// Always the 26 letters, whether or not any contact starts with them.
			return indexer.getSections();
		}

		@Override
		public int getCount() {
			// If there is no cursor, return 0 for the cursor. Otherwise,
			// return the superclass response.
			if (getCursor() == null) {
				// With no cursor the list is empty instead of asking the superclass.
				return 0;
			}
			return super.getCount();
		}

		/**
		 * A class that defines fields for each resource ID in the list item
		 * layout. This allows ContactsListAdapter.newView() to store the IDs
		 * once, when it inflates the layout, instead of calling findViewById in
		 * each iteration of bindView.
		 */
		private class ViewHolder {
			/**
			 * Filled once in newView so bindView avoids findViewById for each row.
			 */
			TextView nameView;
			TextView labelView;
			QuickContactBadge photoView;
		}

	}
}
