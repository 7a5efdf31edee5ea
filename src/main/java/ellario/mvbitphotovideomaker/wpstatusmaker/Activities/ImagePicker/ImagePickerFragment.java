/*
 * Shows the pictures of one folder in a three-column grid and hands a tapped picture's path back
 * to the host activity. onCreateView starts LoadData. LoadData queries the folder's pictures by
 * bucket id off the main thread, then installs the layout manager and adapter once the list
 * exists. A tap sets RESULT_OK with the path in a "path" extra and finishes the activity, so the
 * first tap ends the pick. The bucket id is also kept in the arguments, so the framework can
 * re-create the fragment through the no-argument constructor and still reload the same folder.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities.ImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CodeBoy.MediaFacer.MediaFacer;
import com.CodeBoy.MediaFacer.mediaHolders.pictureContent;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;

public class ImagePickerFragment extends Fragment {
    ProgressBar progressBar;
    /**
     * Either the folder passed in by the pager, or one rebuilt in onCreate from the bucket id;
     * this fragment reads only its bucket id and photos.
     */
    pictureFolderContent pictureFolderContent;
    /**
     * Null until doInBackground runs; the adapter that reads it is attached only in onPostExecute,
     * so getItemCount never sees it unset.
     */
    List<pictureContent> pictureContentList;
    RecyclerView imageRecycler;

    /**
     * Public no-argument constructor required by the framework when it re-creates the fragment;
     * onCreate then rebuilds the folder from its bucket id in the arguments.
     */
    public ImagePickerFragment() {
    }

    public ImagePickerFragment(pictureFolderContent pictureFolderContent) {
        this.pictureFolderContent = pictureFolderContent;
        Bundle args = new Bundle();
        // Arguments survive re-creation while the field does not, which is what lets onCreate
        // recover the folder.
        args.putInt("bucket_id", pictureFolderContent.getBucket_id());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only after the no-argument constructor, so the folder is rebuilt from
        // the saved bucket id with a null second value.
        if (pictureFolderContent == null) {
            pictureFolderContent = new pictureFolderContent(getArguments().getInt("bucket_id"), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        imageRecycler = view.findViewById(R.id.image_recycler);

        // Each new view, for example when a page whose view was destroyed scrolls back in, runs a
        // fresh query.
        new LoadData().execute();

        return view;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch views, while doInBackground
     * runs on a worker thread and only queries media; the String type parameters carry nothing.
     */
    public class LoadData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The query result is stored on the folder object, and pictureContentList then refers
            // to that same list.
            pictureFolderContent.setPhotos(MediaFacer.withPictureContex(getContext()).getAllPictureContentByBucket_id(pictureFolderContent.getBucket_id()));
            pictureContentList = pictureFolderContent.getPhotos();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Three columns; the adapter is created only now, so the grid stays empty behind the
            // progress bar while loading.
            imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            imageRecycler.setAdapter(new ImageRecyclerAdapater());
        }
    }

    public class ImageRecyclerAdapater extends RecyclerView.Adapter<ImageRecyclerAdapater.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.image_picker_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final pictureContent pictureContent = pictureContentList.get(position);
            File file = new File(pictureContent.getPicturePath());
            // Glide decodes the file and fills the cell asynchronously, so binding does not block
            // on image loading.
            Glide.with(getContext()).load(file).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent has no target and only carries the result; the caller reads the
                    // chosen file under "path".
                    Intent intent = new Intent();
                    intent.putExtra("path", pictureContent.getPicturePath());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return pictureContentList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }

    }
}
