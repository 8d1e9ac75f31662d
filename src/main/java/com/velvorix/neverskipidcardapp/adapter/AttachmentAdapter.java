/*
 * Shows a detail page's attachments as a list of thumbnails and lets the user view or delete them.
 * Picasso loads each FileList's image path and fits it to the thumbnail dimensions. Tapping a
 * thumbnail opens NoticeboardImageActivity with the whole list and the tapped index. Tapping the
 * close button opens a confirmation dialog, and its delete button passes the item's refid to the
 * owning SpecificDetailsActivity's invokeDeleteApi. getItemCount tells an optional listener
 * whenever the list is empty.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.FullScreenImageActivity;
import com.velvorix.neverskipidcardapp.activity.NoticeboardImageActivity;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;
import com.velvorix.neverskipidcardapp.model.Capturecamra.FileList;
import com.velvorix.neverskipidcardapp.model.Capturecamra.ResData;
import com.velvorix.neverskipidcardapp.model.OnAttachementListEmptyListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This is the adapter for the attachment's recycler view in detail page,
 * it uses Picasso to download and cache the image simultaneously
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    public static final String FILE_PATH = "filePath";

    public static String PDFURL = "pdfurl";
    /**
     * Kept as the concrete activity type, not a plain Context, because the delete dialog calls its
     * invokeDeleteApi.
     */
    private SpecificDetailsActivity mContext;
    /**
     * The constructor stores the caller's list reference rather than a copy, so changes the
     * activity makes to that list appear after a notify.
     */
    ArrayList<FileList> mThumbnailPathArrayList;
    /**
     * Optional; while it is null, an empty list triggers no callback.
     */
    private OnAttachementListEmptyListener mEmptyListener;
    private Bitmap mBitmap;
    private ResData mResData;


    public AttachmentAdapter(SpecificDetailsActivity activity, ArrayList<FileList> thumbnailList, ResData resData) {
        mContext = activity;
        mThumbnailPathArrayList = thumbnailList;
        mResData = resData;
    }

    public void setOnAttachmentListEmptyListener(OnAttachementListEmptyListener listener) {
        mEmptyListener = listener;
    }

    /**
     * This is the viewholder class for items in the attachment recycler view
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailImageView;
        private ImageView playIconOverlayImageView;
        private ImageButton closeImageButton;

        /**
         * Looks up the thumbnail and close button once per inflated row, so binding does not
         * search the view tree again.
         */
        public ViewHolder(View view) {
            super(view);
            thumbnailImageView = view.findViewById(R.id.attachment_item_Image_ImageView);
            closeImageButton = view.findViewById(R.id.attachment_item_Close_ImageButton);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.attachement_item, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Override on bind method to pass the attachment at the specific
     * position to the view holder
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String imagePath = mThumbnailPathArrayList.get(position).getImgPath();

        // Resizes to the two dimension resources, and centerInside keeps the aspect ratio so the
        // whole image fits inside that box without cropping.
        Picasso.with(mContext)
                .load(imagePath)
                .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                .centerInside()
                .into(holder.thumbnailImageView);

        holder.thumbnailImageView.getBackground();

        holder.thumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the full list, not only the tapped item, so the viewer can page through
                // every attachment starting at the tapped one.
                onClickImage(mThumbnailPathArrayList, position);

            }
        });

        holder.closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to pick the refid that the dialog will
                // delete.
                showAlertDialog(mThumbnailPathArrayList.get(position).getRefid());
                notifyDataSetChanged();
            }
        });
    }


    /**
     * The list goes under "noticeboard_message" and the start index under "image_position";
     * putParcelableArrayList requires FileList to be Parcelable.
     */
    private void onClickImage(ArrayList<FileList> mThumbnailPathArrayList, int position) {


        Intent intent = new Intent(mContext, NoticeboardImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("noticeboard_message", mThumbnailPathArrayList);
        intent.putExtras(bundle);
        intent.putExtra("image_position", position);
        mContext.startActivity(intent);

    }

    /**
     * Sends the given image path to the
     * {@link com.velvorix.neverskipidcardapp.activity.FullScreenImageActivity} page
     */
    private void requestImageActivity(String imagePath) {
        // Sends a single path under the "image" extra instead of the whole list.
        Intent fullImageIntent = new Intent(mContext, FullScreenImageActivity.class);
        fullImageIntent.putExtra("image", imagePath);

        mContext.startActivity(fullImageIntent);


    }

    /**
     * The custom layout is inflated with no root because setView makes it the dialog's whole
     * content.
     */
    private void showAlertDialog(final String refid) {
        //Creating a LayoutInflater object for the dialog box
        LayoutInflater li = LayoutInflater.from(mContext);
        //Creating a view to get the dialog box
        View confirmDialog = li.inflate(R.layout.alertdialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = alert.create();

        final TextView alertTitleTV = confirmDialog.findViewById(R.id.alert_Title);

        final TextView cancelBtn = confirmDialog.findViewById(R.id.tv_cancelBtn);
        final TextView deleteBtn = confirmDialog.findViewById(R.id.tv_deleteBtn);

        alertTitleTV.setText("Do you want to delete the image?");

        alertDialog.setView(confirmDialog);

        alertDialog.show();

        // The button listeners can be attached after show() because they sit on the inflated
        // views, which stay live while the dialog is open.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });


        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Deletion itself is delegated to the activity; this handler only passes the refid
                // and then closes the dialog.
                mContext.invokeDeleteApi(refid);

                alertDialog.dismiss();

            }
        });
    }


    @Override
    public int getItemCount() {

        // RecyclerView may ask for the count many times, so the listener can fire repeatedly while
        // the list stays empty.
        if (mThumbnailPathArrayList.size() == 0 && mEmptyListener != null) {
            mEmptyListener.OnAttachmentListEmpty();
        }

        return mThumbnailPathArrayList.size();

    }
}
