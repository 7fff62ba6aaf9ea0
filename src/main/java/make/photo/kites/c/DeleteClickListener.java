/*
 * Handles taps on a gallery row's delete icon by asking for confirmation, then on Yes removes the
 * image at its bound position from disk and from the GalleryAdapter's path list, and refreshes the
 * grid.
 */
package make.photo.kites.c;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class DeleteClickListener implements View.OnClickListener{

    final GalleryAdapter adapter;
    final int position;
    /**
     * The position is the one the row was bound with in GalleryAdapter.getView and is used as the
     * list index when Yes is tapped.
     */
    DeleteClickListener(GalleryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Delete");
        // setCancelable(false) means only the Yes or No button closes this dialog.
        builder.setMessage("Do You Want to Delete ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DeleteConfirmListener())
                .setNegativeButton("No", new DeleteCancelListener());
        builder.create().show();
    }

    class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            File file = new File(adapter.imagePaths.get(position));
            if (file.exists()) {
                file.delete();
            }
            // The path is removed from the list whether or not a file existed at it.
            adapter.imagePaths.remove(position);
            // Makes the grid re-query getCount and rebind rows so the removed image disappears.
            adapter.notifyDataSetChanged();
            // Shown after the last image is removed, when the list becomes empty.
            if (adapter.imagePaths.size()==0){
                Toast.makeText(adapter.activity, "No Image Found..", Toast.LENGTH_LONG).show();
            }
        }
    }
}
