/*
 * Draws one Attachment as an interactive list row. The title is "name.ext", the subtitle is the
 * attachment date, and the icon is chosen from the extension. Because the row is interactive, taps
 * reach the list fragment's click handler, which reads the Attachment back through getData.
 */
package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.attachment.Attachment;

public class AttachmentListItemDecorator extends GenericListItem<Attachment> {

    static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

    public AttachmentListItemDecorator(Attachment item) {
        super(item, LAYOUT, true);
    }

    /**
     * Matches extensions exactly, ignoring case, so "DOC" gets the doc icon but "docx" or "txt"
     * fall back to att_other. ext must be non-null.
     */
    private int getImageId(String ext) {
        int id = R.drawable.att_other;
        if (isImage(ext)) {
            id = R.drawable.att_pic;
        } else if (ext.equalsIgnoreCase("doc")) {
            id = R.drawable.att_doc;
        } else if (ext.equalsIgnoreCase("xls")) {
            id = R.drawable.att_xls;
        } else if (ext.equalsIgnoreCase("pdf")) {
            id = R.drawable.att_pdf;
        } else if (ext.equalsIgnoreCase("ppt")) {
            id = R.drawable.att_ppt;
        }
        return id;
    }

    private boolean isImage(String ext) {
        // Only png, img and jpg count as pictures here, so "jpeg" gets the generic icon.
        return ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("img") || ext.equalsIgnoreCase("jpg");
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View v) {
        ImageView image = (ImageView) v.findViewById(R.id.image);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView subtitle = (TextView) v.findViewById(R.id.subtitle3);

        Attachment attach = getData();
        // For example FileName "scan" and FileExt "pdf" give the title "scan.pdf".
        title.setText(attach.FileName + "." + attach.FileExt);
        subtitle.setText(attach.Date);
        image.setImageResource(getImageId(attach.FileExt));
    }
}
