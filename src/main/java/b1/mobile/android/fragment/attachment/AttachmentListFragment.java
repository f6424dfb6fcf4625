/*
 * Lists the attachments of one business record and lets the user open, refresh or add them.
 * onCreate turns the module, draft and entry arguments into the AttachmentList query and registers
 * three result launchers: photo picker, gallery intent and camera. Loads run asynchronously.
 * onDataAccessSuccess rebuilds the rows when the list arrives and opens the file when a single
 * Attachment arrives. Tapping a downloaded item shows a refresh dialog that answers through
 * onAttachmentConfirmed. An item that is not downloaded is fetched first. A new photo reaches
 * openAddAttachment either as a file path or as a bitmap in the activity-scoped BitmapViewModel.
 * The loading flag hides the add menu while a request is pending.
 */
package b1.mobile.android.fragment.attachment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.result.contract.ActivityResultContracts;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.DialogUtils;
import app.mobile.util.IntentHelper;
import app.mobile.util.Logger;
import app.mobile.util.PermissionHelper;
import app.mobile.util.ResourceHelper;

import app.bitmap.BitmapViewModel;
import b1.mobile.permssion.PermissionOfficer;

import callbacks.DataChangeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AttachmentListFragment extends DataAccessListFragment2 implements DataChangeListener, AttachmentConfirmListener {

    /**
     * The adapter reads this collection directly, so buildSource changes the rows without creating
     * a new adapter.
     */
    SimpleListItemCollection itemCollection = new SimpleListItemCollection();
    GenericListAdapter adapter = new GenericListAdapter(itemCollection);
    protected String module;
    /**
     * Null until onCreate runs. canAddAttachment unboxes it, so the menu must not be built before
     * onCreate.
     */
    protected Boolean isDraft;
    protected AttachmentList attachments = new AttachmentList();

    /**
     * Set to true when a list or attachment request starts. Cleared on any success, but on failure
     * only when the failed object is a single Attachment. isNotLoading exposes it to the menu.
     */
    protected boolean loading = false;

    /**
     * Scoped to the activity, so any fragment in the same activity that asks the provider for
     * BitmapViewModel gets this same instance and its bitmap.
     */
    private BitmapViewModel photoModel;
    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;
    private ActivityResultLauncher<Intent> attachmentPickLauncher;
    private ActivityResultLauncher<Uri> cameraLauncher;
    private Uri imageUri;
    /**
     * Holds the camera output file. It is written to the saved state so onPhotoTaken can still
     * find it after the fragment is recreated while the camera app is in front.
     */
    private File tempFile;

    /**
     * Which of the two gallery launchers is used depends on whether the photo picker is available
     * for the current context. Returning false leaves the menu click unconsumed.
     */
    private boolean onChoosePhotoClicked(MenuItem item) {
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(getContext())) {
            launchPhotoPicker();
        } else {
            pickPhotoFromGallery();
        }
        return false;
    }

    private void takePhotoFromCamera() {
        // createTempImageFile returns null on IOException, and in that case no camera is launched
        // and the user gets no message.
        tempFile = createTempImageFile();
        if (tempFile != null) {
            // The authority must equal a FileProvider declared for this package with the suffix
            // ".provider", otherwise getUriForFile throws IllegalArgumentException. The camera app
            // writes the full image into this URI.
            imageUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".provider",
                    tempFile
            );
            cameraLauncher.launch(imageUri);
        }
    }


    private void pickPhotoFromGallery() {
        // Asks any gallery app for an image from shared external storage. The result comes back
        // through onActivityPicked.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        attachmentPickLauncher.launch(intent);
    }

    private void launchPhotoPicker() {
        // ImageOnly limits the system picker to images. The chosen URI, or null on cancel, reaches
        // onPhotoPicked.
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();

        photoPickerLauncher.launch(request);
    }



    /**
     * A "file" URI passes its full path as the path. A "content" URI is decoded into
     * photoModel and passes an empty path, so the image travels through the model rather than the
     * path. Other schemes and a null URI are ignored.
     */
    private void processPickedUri(Uri imageUri){
        if (imageUri != null) {
            String scheme = imageUri.getScheme();
            if (scheme.equals("file")) {
                String path = imageUri.getPath();
                openAddAttachment(path);
            } else if (scheme.equals("content")) {
                String filePath = "";
                // If the URI cannot be opened, the IOException is logged and no add screen opens.
                // openAddAttachment runs inside the try, so it only runs after a successful decode
                // attempt.
                try (InputStream in = getActivity().getContentResolver().openInputStream(imageUri)) {
                    // decodeStream returns null for data it cannot decode, and whatever it returns
                    // is stored in the model.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    photoModel.setBitmap(bitmap);
                    openAddAttachment(filePath);
                } catch (IOException e) {
                    Logger.error(e, e.getMessage());
                }
            }
        }
    }

    private void onActivityPicked(ActivityResult result) {
        // getData is null when the gallery app was left without a choice. Otherwise its URI is the
        // picked image.
        Intent data = result.getData();
        if(data != null){
            processPickedUri(data.getData());
        }
    }

    private void onPhotoPicked(Uri photoUri) {
        if (photoUri != null) {
            processPickedUri(photoUri);
        }
    }

    /**
     * success comes from the TakePicture contract. tempFile may be the copy restored in onCreate.
     */
    private void onPhotoTaken(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            // A camera that reports success without writing the file leads to the add-failed alert
            // instead of an empty attachment.
            if(tempFile.exists()){
                openAddAttachment(tempFile.getPath());
            }else{
                showAddFailedAlert();
            }
        } else {
            Toast.makeText(requireContext(), "Photo capture failed", Toast.LENGTH_SHORT).show();
        }
    }

    private File createTempImageFile() {
        try {
            // Creates a uniquely named "temp…jpg" file in the default temporary directory. A new
            // name on each capture keeps earlier photos from being overwritten.
            return File.createTempFile("temp", ".jpg");
        } catch (IOException e) {
            return null;
        }
    }

    private boolean onTakePhotoClicked(MenuItem item) {
        takePhotoFromCamera();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photoModel = new ViewModelProvider(requireActivity()).get(BitmapViewModel.class);
        // parseBoolean gives false for null or any text other than "true" in any case, so a
        // missing argument means not a draft.
        isDraft = Boolean.parseBoolean(getArguments().getString("isdraft"));
        // A draft always uses the "Draft" module, so its table name, table key, object id and
        // permission all come from the draft configuration.
        module = isDraft ? "Draft" : getArguments().getString("module");

        // The table, key and entry id must be set before getData runs so the list query targets
        // this one record.
        attachments.TableName = ModuleDetailPreferenceManage.getInstance().getTableForModule(module);
        attachments.TableKey = ModuleDetailPreferenceManage.getInstance().getTableKey(module);
        attachments.Id = getArguments().getString("entry");

        if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null) {
            tempFile = new File(savedInstanceState.getString("temp_file"));
        }

        // Registration happens in onCreate because registerForActivityResult must be called before
        // the fragment is started. Registering later throws IllegalStateException.
        photoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                this::onPhotoPicked);

        attachmentPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityPicked);

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                this::onPhotoTaken);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("temp_file", tempFile.getPath());
        }
    }

    /**
     * Builds an unsaved Attachment linked to this record: the key name from the module's table,
     * the object id of the module, and the entry id as key value. For content URIs the path is
     * empty and the image is carried by photoModel instead.
     */
    public void openAddAttachment(String path) {
        Attachment attachment = new Attachment();
        attachment.objKeyName = attachments.TableKey;
        attachment.objID = ModuleDetailPreferenceManage.getInstance().getObjectId(module);
        attachment.objKeyValue = attachments.Id;

        Bundle bundle = new Bundle();
        bundle.putSerializable("attachment", attachment);
        bundle.putString("image_path", path);

        AddAttachmentFragment fragment = new AddAttachmentFragment(this);
        openFragment(fragment, bundle);
    }

    /**
     * Opens a downloaded file directly. Otherwise it starts a download whose success comes back
     * through onDataAccessSuccess, which calls this method again once the file is present. Nothing
     * happens while the fragment is detached.
     */
    public void openAttachment(Attachment item) {
        if (getActivity() == null) {
            return;
        }

        if (item.isAttachmentLoaded()) {
            try {
                if (item.isImage()) {
                    // Images go to a viewer intent built from the public copy's path. Other types
                    // are opened by the Attachment itself.
                    startActivity(IntentHelper.createImageIntent(item.getPublicAttachmentPath()));
                } else {
                    item.open();
                }
            } catch (IOException e) {
                String text = ResourceHelper.getString2(R.string.FAILED_TO_OPEN_ATTACHMENT);
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                Logger.error(e, e.getMessage());
            } catch (ActivityNotFoundException e) {
                int format = R.string.FAILED_TO_OPEN_ATTACHMENT;
                Toast.makeText(Application.getInstance(), String.format(ResourceHelper.getString2(format), item.FileExt),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // An attachment without a file name has nothing to download, so the user only sees the
            // no-image message.
            if (item.FileName.isEmpty()) {
                Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.NO_IMAGE), Toast.LENGTH_LONG).show();
            } else {
                item.get(this);
                loading = true;
            }
        }
    }

    @Override
    public void onAttachmentConfirmed(boolean isTrue, Object item) {
        if (!(item instanceof Attachment)) {
            return;
        }
        Attachment attach = ((Attachment) item);
        if (isTrue) {
            try {
                attach.delete();
            } catch (IOException e) {
                // No local copy left: the fresh download below is what the user asked for.
                Logger.error(e, e.getMessage());
            }
            if (attach.isAttachmentLoaded()) {
                // The stale copy could not be removed; do not open it as refreshed.
                Toast.makeText(Application.getInstance(), ResourceHelper.getString2(R.string.FAILED_TO_OPEN_ATTACHMENT),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        openAttachment(attach);
    }

    /**
     * Clearing first keeps a reload from duplicating rows. Each attachment becomes one decorated
     * row in list order.
     */
    protected void buildSource() {
        itemCollection.clear();
        for (Attachment attachment : attachments) {
            itemCollection.addItem(new AttachmentListItemDecorator(attachment));
        }
    }

    @Override
    protected IBusinessObject getBusinessObject() {
        return attachments;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // Asynchronous. The result reaches onDataAccessSuccess or onDataAccessFailed through the
        // base class listener.
        attachments.get(getDataAccessListener());
        loading = true;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ATTACHMENT_ATTACHMENT_LIST;
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable error) {
        super.onDataAccessFailed(businessObject, error);
        if (businessObject instanceof Attachment) {
            loading = false;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);

        // An identity check tells the whole list apart from a single downloaded Attachment. The
        // list is tested first.
        if (attachments == businessObject) {
            buildSource();
        }
        // open attachment after load attachment data
        else if (businessObject instanceof Attachment) {
            openAttachment((Attachment) businessObject);
        }

        // Runs after either branch, so the add items reappear once invalidateOptionsMenu rebuilds
        // the menu.
        loading = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onDataChanged(Object sender, Object args) {
        // reload the list when an attachment changed
        if (sender instanceof Attachment) {
            attachments.get(this);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Opening or downloading needs storage access. Without it only a warning is shown and the
        // tap does nothing else.
        if (!PermissionHelper.hasStorageAccess()) {
            DialogUtils.showWarningDialog(ResourceHelper.getString2(R.string.EXTERNAL_ACCESS), getActivity());
            return;
        }
        AttachmentListItemDecorator item = (AttachmentListItemDecorator) itemCollection.getItem(position);
        Attachment attach = item.getData();
        // A downloaded item asks whether to refresh first. Any other item is fetched, and then
        // opened when the fetch succeeds.
        if (attach.isAttachmentLoaded()) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showDialog(AttachmentRefreshDialogFragment.newInstance(ResourceHelper.getString2(R.string.ATTACHMENT_CONFIRM),
                    ResourceHelper.getString2(R.string.ATTACHMENT_CONTENT), attach, this));
        } else {
            attach.get(this);
            loading = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both items share group 1, id 1 and order 1, so only their click listeners tell them
        // apart. Hiding the group while loading blocks a new add until the pending request
        // finishes.
        if (canAddAttachment()) {
            MenuItem takePhotoMenu = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.TAKE_PHOTO));
            takePhotoMenu.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
            // 0 is SHOW_AS_ACTION_NEVER, so the item sits in the overflow menu.
            takePhotoMenu.setShowAsAction(0);

            takePhotoMenu.setOnMenuItemClickListener(item -> onTakePhotoClicked(item));

            MenuItem photoMenu = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.CHOOSE_PHOTO));
            photoMenu.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
            photoMenu.setShowAsAction(0);

            photoMenu.setOnMenuItemClickListener(item -> onChoosePhotoClicked(item));
            menu.setGroupVisible(1, isNotLoading());
        }
    }

    protected void showAddFailedAlert() {
        // Skipped when the fragment is detached, because there is no activity to show the dialog.
        if (getActivity() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showAlertDialog(ResourceHelper.getString2(R.string.DI_ERROR),
                    ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT), null);
        }
    }

    /**
     * Adding is barred for drafts and for Inventory, Draft, Delivery and ServiceContract, compared
     * ignoring case. Otherwise it needs Full permission for the module. For example, "SalesOrder"
     * with Full on PermissionForSalesOrder allows adding, while "Delivery" never does.
     */
    private boolean canAddAttachment() {
        boolean moduleFlag = isDraft || module.equalsIgnoreCase("Inventory")
                || module.equalsIgnoreCase("Draft") || module.equalsIgnoreCase("Delivery")
                || module.equalsIgnoreCase("ServiceContract");

        boolean permissionFlag = PermissionOfficer.getInstance().evaluatePermission(getPermissionType(), EPermissionLevel.Full);

        return !moduleFlag && permissionFlag;
    }

    /**
     * Matches module names ignoring case. Any other module maps to NotSpecified, and
     * PermissionOfficer alone decides how that type evaluates.
     */
    protected EPermissionType getPermissionType() {
        if (module.equalsIgnoreCase("BusinessPartner")) {
            return EPermissionType.PermissionForBP;
        } else if (module.equalsIgnoreCase("SalesOrder")) {
            return EPermissionType.PermissionForSalesOrder;
        } else if (module.equalsIgnoreCase("SalesQuotation")) {
            return EPermissionType.PermissionForSalesQuotation;
        } else if (module.equalsIgnoreCase("Opportunity")) {
            return EPermissionType.PermissionForSalesOpportunity;
        } else if (module.equalsIgnoreCase("ServiceCall")) {
            return EPermissionType.PermissionForServiceCall;
        } else if (module.equalsIgnoreCase("Activity")) {
            return EPermissionType.PermissionForActivity;
        } else {
            return EPermissionType.NotSpecified;
        }
    }

    protected boolean isNotLoading() {
        return !loading;
    }
}
