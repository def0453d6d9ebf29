/*
 * Lets the user assemble a listing's photos as the second step of the add flow, in a three-column
 * grid followed by a tile for adding more. A path posted to the activity's photoSelected value is
 * turned into Base64 by convertImage and prepended to a list. The adapter and the shared request
 * hold that list as one object, so additions and removals in the grid change what the request
 * carries. Photos with a remote path are loaded by URL and need confirmation before removal, while
 * local ones are decoded from their Base64 data. Next moves on to the timeline step only when the
 * request holds at least one photo.
 */
package app.veltevan.modules.listings.add.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.network.networkmodels.ListingRequest;
import app.veltevan.repo.network.networkmodels.PhotoRequest;
import app.veltevan.sharedviewmodels.PostingViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooFilesUtils;

public class AddListingMediaFragment extends BaseFragment {

    @BindView(R.id.nextBtn)
    Button nextBtn;
    @BindView(R.id.mediaRecycler)
    RecyclerView recyclerView;

    /**
     * Created in onViewCreated, which runs before onActivityCreated starts the observers that swap
     * its list.
     */
    private MediaAdapter mAdapter;
    private PostingViewModel postingViewModel;

    public static AddListingMediaFragment newInstance() {
        AddListingMediaFragment fragment = new AddListingMediaFragment();
        return fragment;
    }

    public AddListingMediaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_listing_media, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Three columns, with every cell one column wide, the add tile included.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        // Starts with its own empty list, which is swapped for the request's list once the request
        // has photos.
        mAdapter = new MediaAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        initUI();
    }

    private void initUI() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndProceed();
            }
        });

        setIntro("Choose one or more photos so users can see what they are buying");
    }

    private ListingActivity getMyActivity(){
        return (ListingActivity) getActivity();
    }

    private void validateAndProceed() {
        if(!isInputValid()){
            return;
        }
        navigate("navigate:listing_time_lines");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope makes this the same request the detail step filled.
        postingViewModel = ViewModelProviders.of(getActivity()).get(PostingViewModel.class);
        initUIValues();
    }

    private void initUIValues() {
        // The adapter shows the request's own Photos list, so a removal here is a removal from
        // what is sent.
        postingViewModel.getLiveListingRequest().observe(this, new Observer<ListingRequest>() {
            @Override
            public void onChanged(ListingRequest listingRequest) {
                // While the request has no Photos the adapter keeps its own list, which
                // convertImage later hands to the request.
                if(postingViewModel.getLiveListingRequest().getValue() != null&&postingViewModel.getLiveListingRequest().getValue().Photos!=null){
                    mAdapter.mData = postingViewModel.getLiveListingRequest().getValue().Photos;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });



        // Both observers are tied to the fragment's own lifecycle rather than its view's.
        getMyActivity().photoSelected.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!TextUtils.isEmpty(s)){
                    GlooAppUtils.log("Added= "+s);
                    PhotoRequest photoRequest = new PhotoRequest();
                    photoRequest.localPath = s;
                    convertImage(photoRequest);
                    // Resetting to an empty string keeps a re-delivered value from adding the same
                    // photo again, because empty values are skipped above.
                    getMyActivity().photoSelected.setValue("");
                }
            }
        });
    }

    private void convertImage(PhotoRequest p) {
        File picture = new File(p.localPath);
        // The loader stays up until either callback hides it.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Processing image...");
        GlooFilesUtils.convertFileToBase64(picture, new GlooFilesUtils.CallBack() {
            @Override
            public void onSuccess(String s) {
                //set base 64 data
                p.Base64 = s;
                p.Filename = picture.getName();

                // The first photo makes the adapter's list the request's list; after that the
                // adapter adopts the request's list, so both point at the same list before
                // addMedia inserts into it.
                if(postingViewModel.getLiveListingRequest().getValue().Photos == null){
                    postingViewModel.getLiveListingRequest().getValue().Photos = mAdapter.mData;
                }else {
                    mAdapter.mData = postingViewModel.getLiveListingRequest().getValue().Photos;
                    mAdapter.notifyDataSetChanged();
                }

                // The newest photo goes to the front, and the add tile stays last.
                mAdapter.addMedia(p);
                hideLoader();
            }

            @Override
            public void onFail(String message) {
                Snackbar.make(nextBtn, message, Snackbar.LENGTH_LONG).show();
                hideLoader();
                GlooAppUtils.logToast(getMyActivity(), "Failed");
            }
        });
    }

    private void navigate(String event){
        if (mListener != null) {
            mListener.onFragmentInteraction(event);
        }
    }

    private boolean isInputValid() {
        // A null list and an empty one both fail.
        if(postingViewModel.getLiveListingRequest().getValue().Photos==null ||postingViewModel.getLiveListingRequest().getValue().Photos.size()==0){
            Snackbar.make(nextBtn, "Please select at least one image", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Shows mData followed by one extra add tile: with two photos getItemCount is 3, positions 0
     * and 1 are photos, and position 2 is the tile.
     */
    public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Once shared with the request's Photos, changes made here change the request too.
         */
        private List<PhotoRequest> mData;

        public MediaAdapter(List<PhotoRequest> data) {
            this.mData = data;
        }

        public void addMedia(PhotoRequest photoRequest) {
            mData.add(0, photoRequest);
            notifyItemInserted(0);
        }

        public void removeMedia(PhotoRequest photoRequest) {
            // A remotePath marks a photo that is already online, so its removal asks for
            // confirmation first; local photos are removed at once.
            if(!TextUtils.isEmpty(photoRequest.remotePath)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                builder.setTitle("Remove listing image");
                builder.setMessage("The image will remove from the listing online.")
                        .setCancelable(false)
                        .setPositiveButton("DELETE", (dialog, which) -> {
                            mData.remove(photoRequest);
                            notifyDataSetChanged();
                        })
                        .setNegativeButton("CANCEL", (dialog, id) -> {
                        });

                AlertDialog alert = builder.create();
                // This later call overrides the builder's setCancelable(false), so the dialog can
                // be dismissed without choosing.
                alert.setCancelable(true);
                alert.show();
            }else {
                mData.remove(photoRequest);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // View type 0 is a photo cell and 1 is the add tile, matching getItemViewType; any
            // other type returns null.
            if (viewType == 0) {
                View view =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
                viewHolder = new MediaViewHolder(view);
            } else if (viewType == 1) {
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_media, parent, false);
                viewHolder = new AddMediaViewHolder(header);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GlooAppUtils.logToast(getMyActivity(), "Media pos " + position);
            // Only the position one past the last photo holds the tile.
            if (position == mData.size()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens only while fewer than five photos are held.
                        if (mData.size() < 5) {
                            getMyActivity().presentImageSelectionOptions();
                        } else {
                            Snackbar.make(recyclerView, "Limit reached", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                PhotoRequest photoRequest = mData.get(position);
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                mediaViewHolder.progressView.setVisibility(View.INVISIBLE);
                mediaViewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeMedia(photoRequest);
                    }
                });
                if(TextUtils.isEmpty(photoRequest.remotePath)) {
                    if(!TextUtils.isEmpty(photoRequest.Base64)) {
                        // The data-URI prefix is stripped before decoding; without Base64 data the
                        // recycled cell keeps whatever image it showed before.
                        byte[] decodedString = Base64.decode(photoRequest.Base64.replace("data:image/jpeg;base64,", ""), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        mediaViewHolder.imageView.setImageBitmap(decodedByte);
                    }
                }else {
                    // Glide is bound to this fragment, so the load follows the fragment's
                    // lifecycle.
                    Glide.with(AddListingMediaFragment.this).load(photoRequest.remotePath).into(mediaViewHolder.imageView);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the photo count is the add tile; every other position is a
            // photo.
            if (mData.size() == position)
                return 1;
            return 0;
        }

        @Override
        public int getItemCount() {
            return mData.size() + 1;
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {
            View removeView;
            ImageView imageView;
            View progressView;

            public MediaViewHolder(View itemView) {
                super(itemView);
                removeView = itemView.findViewById(R.id.removeView);
                imageView = itemView.findViewById(R.id.imageView);
                progressView = itemView.findViewById(R.id.progressView);
            }
        }

        public class AddMediaViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public AddMediaViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }


}
