/*
 * Backs a grid of saved images given as file paths, binding each row to a Glide-loaded thumbnail
 * and three action icons. Share sends the file as a FileProvider content URI through a chooser,
 * Set As confirms and then installs the decoded file as the system wallpaper, and Delete goes to
 * DeleteClickListener, which edits imagePaths and calls notifyDataSetChanged on this adapter. The
 * path list is shared by reference with the caller, so removals made here are visible to it.
 */
package make.photo.kites.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import make.photo.kites.R;
import make.photo.kites.util.AppInfo;

public class GalleryAdapter extends BaseAdapter
{
    public Activity activity;
    /**
     * Package-private so DeleteClickListener can remove entries; the empty list is replaced by the
     * constructor argument.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @SuppressLint("WrongConstant")
    public GalleryAdapter(Activity activity, ArrayList<String> imagePaths)
    {
        this.activity = activity;
        // Keeps the caller's list object itself, not a copy.
        this.imagePaths = imagePaths;
    }

    /**
     * Decodes the file at imgPath with ARGB_8888 pixels and installs it through WallpaperManager,
     * showing a toast only when setBitmap returns without an IOException.
     */
    public void setWallpaper(String caption,String imgPath)
    {
        WallpaperManager wpm = WallpaperManager.getInstance(activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        Bitmap mBitmap;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mBitmap = BitmapFactory.decodeFile(imgPath, options);

            wpm.setBitmap(mBitmap);
            // Suggests half the screen size, e.g. a 1080x2340 display gives 540x1170.
            wpm.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        }
        catch (IOException e) {e.printStackTrace();}
    }

    @Override
    public int getCount(){return this.imagePaths.size();}

    @Override
    public Object getItem(int position) {return position;}

    @Override
    public long getItemId(int position) {return position;}

    /**
     * Caches the row's four views so findViewById runs only when a row is first inflated, not on
     * each rebind.
     */
    static class GalleryViewHolder
    {
        ImageView thumbnail;
        ImageView deleteButton;
        ImageView shareButton;
        ImageView setAsButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final GalleryViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and
        // tagged with its holder.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_gallery, parent, false);
            holder = new GalleryViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.imgIcon);
            holder.deleteButton = convertView.findViewById(R.id.imgDelete);
            holder.shareButton = convertView.findViewById(R.id.imgShare);
            holder.setAsButton = convertView.findViewById(R.id.imgSetAs);
            convertView.setTag(holder);
        }
        else {holder = (GalleryViewHolder) convertView.getTag();}

        // Listeners are set on every bind because a recycled row may have been showing a different
        // position before.
        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
            try
            {
                File imageFile = new File(imagePaths.get(position));
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for that provider authority.
                Uri uri = FileProvider.getUriForFile(activity,"make.photo.kites.provider",imageFile);
                if(uri!=null)
                {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT,AppInfo.shareTitle + " Make Photo With This App:- " + AppInfo.shareLink);
                    // Lets the receiving app open the content URI without storage permission of
                    // its own.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(share, "Share Image"));
                }
            }
            catch (Exception e){}

            }
        });
        holder.setAsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Set As");
                builder.setMessage("Do You Want to Set As Wallpaper ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new SetWallpaperConfirmListener())
                        .setNegativeButton("No", new SetWallpaperCancelListener());
                builder.create().show();
            }
            class SetWallpaperCancelListener implements DialogInterface.OnClickListener
            {
                @Override
                public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
            }

            class SetWallpaperConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog,int which){
                    // Reads the path at this row's bound position at the moment Yes is tapped.
                    setWallpaper("Diversity",imagePaths.get(position));
                }
            }
        });
        // A fresh delete listener is made on each bind so it holds this row's current position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(GalleryAdapter.this,position));
        // Glide loads the file path asynchronously and replaces whatever image the recycled
        // ImageView held.
        com.bumptech.glide.Glide.with(activity).load(imagePaths.get(position)).into(holder.thumbnail);
        System.gc();
        return convertView;
    }
}
