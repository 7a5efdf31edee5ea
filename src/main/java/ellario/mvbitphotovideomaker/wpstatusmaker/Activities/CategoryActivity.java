/*
 * Shows a horizontal strip of categories, with the selected category's video list in a fragment
 * below it. Categories come from the static Global cache when it is not empty. Otherwise they come
 * from an API call that is retried on every failure until it succeeds or onDestroy cancels it, and
 * then the cache is filled. Back presses are ignored while isLoading is true, which lasts until
 * the first category's fragment is loaded. The inner adapter reads categoryList and selectedCat
 * from the activity. A tap updates selectedCat, swaps the fragment and rebinds every row so that
 * only the chosen row is highlighted.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.Fragments.VideoListFragment;
import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.ApiClient;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.ApiInterface;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Category;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.DataModelTempCatAO;
import ellario.mvbitphotovideomaker.wpstatusmaker.Tools.Global;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    Context context;
    ImageView back;
    ProgressBar progressBar;
    RecyclerView categoryRecycler;

    List<Category> categoryList;
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    /**
     * Index into categoryList of the highlighted row. It starts at 0 because the first category's
     * list is what loads first.
     */
    int selectedCat = 0;

    ApiInterface apiInterface;
    /**
     * Stays null when the cache is used. On each retry it is replaced with the clone, so onDestroy
     * always cancels the attempt that is in flight.
     */
    Call<DataModelTempCatAO> getTempCatCall;
    /**
     * Starts true, and both loading paths clear it right after the first fragment is loaded.
     */
    boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        context = this;
        AppManage.getInstance(this).show_BANNER(findViewById(R.id.banner_container),AppManage.TOPON_B1,AppManage.ADMOB_B1);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.progress_bar);
        categoryRecycler = findViewById(R.id.category_recycler);

        categoryRecycler.setLayoutManager(new LinearLayoutManager(CategoryActivity.this,LinearLayoutManager.HORIZONTAL,false));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The spinner shows and the strip hides until categories are available. Both branches
        // below reverse this.
        progressBar.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.GONE);


        // A non-empty cache from an earlier visit skips the network entirely. The size check also
        // makes get(0) below safe in this branch.
        if (Global.globalCategoryList.size()!=0){

            // This is a shallow copy, so later reassignments of the global list do not change this
            // screen's list.
            categoryList = new ArrayList<>(Global.globalCategoryList);
            categoryRecyclerAdapter = new CategoryRecyclerAdapter();
            categoryRecycler.setAdapter(categoryRecyclerAdapter);
            progressBar.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.VISIBLE);

            loadFragment(new VideoListFragment(CategoryActivity.this, apiInterface, categoryList.get(0).getId()));
            isLoading = false;

        }else {

            getTempCatCall = apiInterface.getTempCat();
            getTempCatCall.enqueue(new Callback<DataModelTempCatAO>() {
                @Override
                public void onResponse(Call<DataModelTempCatAO> call, Response<DataModelTempCatAO> response) {
                    DataModelTempCatAO body = response.body();
                    // An error status carries no body; it is retried like a failed request.
                    if (body == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    categoryList = body.getDataTempCat().getCategories();
                    // The cache gets its own copy, so later screens can start without a request.
                    Global.globalCategoryList = new ArrayList<>(categoryList);
                    categoryRecyclerAdapter = new CategoryRecyclerAdapter();
                    categoryRecycler.setAdapter(categoryRecyclerAdapter);
                    progressBar.setVisibility(View.GONE);
                    categoryRecycler.setVisibility(View.VISIBLE);

                    loadFragment(new VideoListFragment(CategoryActivity.this, apiInterface, categoryList.get(0).getId()));
                    isLoading = false;


                }

                @Override
                public void onFailure(Call<DataModelTempCatAO> call, Throwable t) {
                    Log.e("APIERROR", String.valueOf(t.getMessage()));
                    // a cancelled call must not be retried
                    if (call.isCanceled()) {
                        return;
                    }
                    // A Retrofit Call can be enqueued only once, so each retry uses a clone and
                    // passes this same callback. It retries at once, with no delay or count limit.
                    getTempCatCall = call.clone();
                    getTempCatCall.enqueue(this);
                }
            });

        }
    }



    @Override
    public void onBackPressed() {
        // Until the first fragment is in place, back does nothing.
        if (!isLoading){
            super.onBackPressed();
        }
    }

    public void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace, so only one category's list sits in the container at a time. The categories may
        // arrive after the state is saved; a re-created screen loads its first category again.
        fragmentTransaction.replace(R.id.fragloader, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.category_recycler_item,parent,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // The position indexes the same list that getItemCount sizes. categoryList is always
            // assigned before an adapter is created, so it is never null here.
            Category category = categoryList.get(position);

            // The selected row gets white text and every other row gets blackt. Only rebinding
            // changes these colours.
            if (selectedCat==position){
                holder.catName.setTextColor(getResources().getColor(R.color.white));
            }else {
                holder.catName.setTextColor(getResources().getColor(R.color.blackt));
            }

            Glide.with(CategoryActivity.this).load(category.getImageUrl()).placeholder(R.drawable.loading_icon).into(holder.catImage);

            Log.e("IMAGEURL",category.getImageUrl());

            holder.catName.setText(category.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This uses the position captured at bind time. For example, if row 0 is
                    // selected and row 2 is tapped, selectedCat becomes 2 and row 2's category id
                    // replaces the fragment. notifyDataSetChanged then rebinds the rows, so row 0
                    // turns blackt and row 2 turns white.
                    selectedCat = position;


                    loadFragment(new VideoListFragment(CategoryActivity.this, apiInterface, category.getId()));

                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            ImageView catImage;
            TextView catName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                catImage = itemView.findViewById(R.id.cat_img);
                catName = itemView.findViewById(R.id.cat_name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the cache branch ran, no call was made. Cancelling sends the pending call to
        // onFailure, and that call's isCanceled check stops the retry loop.
        if (getTempCatCall!=null){
            getTempCatCall.cancel();
        }
    }
}
