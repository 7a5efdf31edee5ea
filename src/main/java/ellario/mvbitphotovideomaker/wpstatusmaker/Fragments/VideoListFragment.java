/*
 * Lists the video templates of one category in a two-column grid, with a title search, and opens a
 * tapped template in PlayTemplateActivity. Data comes from the Global cache for catid when
 * present. Otherwise it is fetched with apiInterface.getCat, and a failed request is retried.
 * allTemplateList holds the full set, and templateList is the filtered view that the adapter
 * reads. Each search keystroke refills templateList from allTemplateList and attaches a new
 * adapter. Until data arrives only the progress bar shows, and the search box appears once a
 * non-empty list is loaded.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.Activities.PlayTemplateActivity;
import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.ApiClient;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.ApiInterface;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.DataModelCatAT;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Template;
import ellario.mvbitphotovideomaker.wpstatusmaker.Tools.Global;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    Activity activity;
    RecyclerView templateRecycler;
    ApiInterface apiInterface;
    /**
     * Category id: sent to getCat as a string and used as the key for the Global cache.
     */
    int catid;
    TemplateRecyclerAdapter templateRecyclerAdapter;
    /**
     * The list the adapter displays; the search watcher clears and refills it, so positions refer
     * to the current filter.
     */
    List<Template> templateList;
    /**
     * Unfiltered source for every search pass; it is never modified by the search.
     */
    List<Template> allTemplateList;
    Intent intent;
    EditText search;
    TextView nodata;
    ProgressBar progressBar;
    LinearLayout searchLayout;
    Context context;


    /**
     * Used by the system when it re-creates the fragment; onCreate restores the rest.
     */
    public VideoListFragment() {
    }

    /**
     * The category id is also put in the arguments so onCreate can restore it when the framework
     * re-creates the fragment.
     */
    public VideoListFragment(Activity activity, ApiInterface apiInterface, int catID) {
        this.activity = activity;
        this.apiInterface = apiInterface;
        this.catid = catID;
        Bundle args = new Bundle();
        args.putInt("catid", catID);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is null only after the no-argument constructor, so the host activity, a new
        // ApiInterface from ApiClient and the saved catid are restored here.
        if (activity == null) {
            activity = getActivity();
            apiInterface = ApiClient.getClient().create(ApiInterface.class);
            catid = getArguments().getInt("catid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        searchLayout = view.findViewById(R.id.searchlayout);
        search = view.findViewById(R.id.search);
        nodata = view.findViewById(R.id.nodata);
        progressBar = view.findViewById(R.id.progress_bar);
        templateRecycler = view.findViewById(R.id.template_recycler);
        templateRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        // Initial state: only the progress bar shows until the cache or the network fills the
        // lists.
        progressBar.setVisibility(View.VISIBLE);
        templateRecycler.setVisibility(View.GONE);
        // The search box stays hidden until a non-empty list has loaded, so the user cannot type
        // into the watcher, which dereferences both lists, before they are set.
        searchLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a query of only spaces behaves like an empty query and restores the
                // full list.
                String templateSearched = search.getText().toString().trim();
                templateList.clear();

                if (templateSearched.equals("")) {
                    for (Template template : allTemplateList) {
                        templateList.add(template);
                        Log.e("SearchLog", template.getTitle());
                    }
                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);
                } else {
                    for (Template template : allTemplateList) {
                        // Case-insensitive substring match on the title: a query of "birth" keeps
                        // a template titled "Happy Birthday".
                        if (template.getTitle().toLowerCase().contains(templateSearched.toLowerCase())) {
                            templateList.add(template);
                            Log.e("SearchLog", template.getTitle());
                        }
                    }
                    // A fresh adapter is attached instead of notifying the old one; both read the
                    // same templateList field.
                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);
                }
                // With no matches, nodata replaces the grid while the search box stays visible, so
                // the query can still be edited.
                if (templateList.size() == 0) {
                    progressBar.setVisibility(View.GONE);
                    templateRecycler.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    templateRecycler.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A cached list for this category skips the network request.
        if (Global.getTemplatesForCategory(catid) != null) {
            // allTemplateList and templateList are separate copies, so clearing templateList
            // during a search leaves allTemplateList intact.
            allTemplateList = new ArrayList<>(Global.getTemplatesForCategory(catid));
            templateList = new ArrayList<>(allTemplateList);
            // templateList is registered under catid, the same key the check above reads.
            Global.addGlobalCategoryData(catid, templateList);
            templateRecyclerAdapter = new TemplateRecyclerAdapter();
            templateRecycler.setAdapter(templateRecyclerAdapter);
            // An empty category shows nodata and keeps the search box hidden, since there is
            // nothing to filter.
            if (templateList.size() == 0) {
                progressBar.setVisibility(View.GONE);
                templateRecycler.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                templateRecycler.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            apiInterface.getCat(String.valueOf(catid)).enqueue(new Callback<DataModelCatAT>() {
                @Override
                public void onResponse(Call<DataModelCatAT> call, Response<DataModelCatAT> response) {
                    DataModelCatAT dataModelCatAT = response.body();
                    // An error status carries no body; it is retried like a failed request.
                    if (dataModelCatAT == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // On the network path, allTemplateList is the response's own list and
                    // templateList is a copy, so filtering never clears the source.
                    allTemplateList = dataModelCatAT.getDataTemp().getTemplates();
                    templateList = new ArrayList<>(allTemplateList);
                    // This stores the fetched list under catid, where the cache check above looks.
                    Global.addGlobalCategoryData(catid, templateList);
                    templateRecyclerAdapter = new TemplateRecyclerAdapter();
                    templateRecycler.setAdapter(templateRecyclerAdapter);
                    if (templateList.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        templateRecycler.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        templateRecycler.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<DataModelCatAT> call, Throwable t) {
                    Log.e("APIERRORTEMPLATE", String.valueOf(t.getMessage()));
                    // keep retrying until the request succeeds
                    call.clone().enqueue(this);
                }
            });
        }

        return view;
    }

    public class TemplateRecyclerAdapter extends RecyclerView.Adapter<TemplateRecyclerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.template_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The position indexes the filtered list, so after a search the same position can bind
            // a different template.
            final Template template = templateList.get(position);

            Glide.with(activity).load(template.getThumbUrl()).into(holder.thumbImage);
            Log.e("TEMPLATEIMAGEURL", template.getThumbUrl());

            holder.vidName.setText(template.getTitle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is kept in a field because the ad callback below starts it later.
                    intent = new Intent(activity, PlayTemplateActivity.class);
                    intent.putExtra("template", template);
                    // Even positions (0, 2, 4 …) show an interstitial first and open the template
                    // from its callback; odd positions open it directly. The parity is that of the
                    // position captured when the row was bound.
                    if (position % 2 == 0) {
                        AppManage.getInstance(activity).show_Interstitial(activity, AppManage.TOPON_I3, AppManage.ADMOB_I1, new AppManage.MyCallback() {
                            @Override
                            public void OnCall() {
                                startActivity(intent);
                            }
                        });
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return templateList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView vidName;
            ImageView thumbImage;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.thumb_img);
                vidName = itemView.findViewById(R.id.vid_name);
            }
        }
    }

}
