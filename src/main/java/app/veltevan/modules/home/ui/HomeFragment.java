/*
 * Home tab showing several horizontal carousels (boosted, hot, new, ending soon, promos,
 * sponsored, private), all filled from one home response that the activity-scoped
 * ListingsViewModel publishes. onViewCreated binds the views, hides every section header and wires
 * search, swipe refresh and the two info cards. onActivityCreated registers homeObserver and sets
 * hasInited, and only after that can refreshData request data. refreshData runs from onResume,
 * swipe refresh and tab changes. homeObserver hands each list to an inject method, which shows the
 * section or hides it when the list is empty. The promo, hot and sponsored carousels each observe
 * the shared app tick LiveData to auto-scroll.
 */
package app.veltevan.modules.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.crazylistings.CrazyListingsActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.modules.shared.CategoryAdapter;
import app.veltevan.modules.shared.ListingsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Promo;
import app.veltevan.repo.model.PromotedListingCategory;
import app.veltevan.repo.network.networkmodels.HomeResponse;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.sharedviewmodels.PromotedListingCategoriesViewModel;
import app.veltevan.sharedviewmodels.factories.PromotedListingCategoriesViewModelFactory;
import app.veltevan.utils.Injector;
import app.veltevan.utils.MyUtils;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;

public class HomeFragment extends BaseTabFrag {

    @BindView(R.id.boostedItemsRecycler)
    RecyclerView boostedItemsRecycler;
    @BindView(R.id.promotionsBannerRecycler)
    RecyclerView promotionsBannerRecycler;
    @BindView(R.id.categoriesRecycler)
    RecyclerView categoriesRecycler;
    @BindView(R.id.endingSoonRecycler)
    RecyclerView endingSoonRecycler;
    @BindView(R.id.hotRecycler)
    RecyclerView hotRecycler;
    @BindView(R.id.privateRecycler)
    RecyclerView privateRecycler;
    @BindView(R.id.newItemsRecycler)
    RecyclerView newItemsRecycler;
    @BindView(R.id.searchEt)
    EditText searchEt;

    @BindView(R.id.crazy_bidsBT)
    Button crazy_bidsBT;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.sponsoredRecycler)
    RecyclerView sponsoredRecycler;

    private ProfileViewModel profileViewModel;
    private ListingsViewModel listingsViewModel;
    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;

    @BindView(R.id.main)
    ViewGroup transitionsContainer;

    int pageSize = 5;

    /**
     * refreshData returns early until getInitialData sets this in onActivityCreated, by which
     * point listingsViewModel has been obtained and homeObserver attached.
     */
    boolean hasInited;

    /**
     * Responses not coming from the API are ignored.
     */
    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = response -> {
      if (response.getSource() != LiveResponse.Source.API) return;

      if (response.getStatus() == LiveResponse.Status.SUCCESS) {
        response.getDataChannel();
      }
    };


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field below is touched, otherwise those
        // fields are still null.
        ButterKnife.bind(this, view);

        refresher.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.colorWhite));
        refresher.setColorSchemeResources(R.color.colorAccent, R.color.colorBadgeGreen, R.color.colorPrimary);
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The search key with non-empty text opens ListingActivity in SEARCH mode with the query,
        // then clears the box. The search action is consumed (true) even when the box is empty,
        // while other actions return false and fall through to default handling.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchEt.length() > 0) {
                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.SEARCH.toString());
                    intent.putExtra("QUERY_ARG", searchEt.getText().toString());
                    startActivity(intent);
                    searchEt.setText("");
                }
                return true;
            }
            return false;
        });

        crazy_bidsBT.setOnClickListener(v -> startActivity(new Intent(getActivity(), CrazyListingsActivity.class)));


        // setupStaticViews hides every section header up front. Each inject method makes its own
        // header visible again only when its list is non-empty.
        setupStaticViews(view);
        setupInfoViews(view);
        setTitle("Bid Buddie");

        profileViewModel = ViewModelProviders.of(requireActivity()).get(ProfileViewModel.class);

        // Device registration and the profile fetch run only when a user is logged in.
        if (MySession.getMyUser() != null) {
            MySession.registerDevice();
            updateMe();
        }


    }

    /**
     * Observing with the view lifecycle owner drops profileObserver when the view is destroyed.
     * Each call attaches it to whatever LiveData fetchProfile returns.
     */
    private void updateMe() {
        if (profileViewModel != null)
            profileViewModel.fetchProfile().observe(getViewLifecycleOwner(), profileObserver);
    }


    private void setupStaticViews(View root) {
        requireView().findViewById(R.id.main_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.hot_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.new_items_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.private_items_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.snipe_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.sponsored_header).setVisibility(View.GONE);
        requireView().findViewById(R.id.boosted_items_header).setVisibility(View.GONE);
    }

    private void setupInfoViews(View root) {
        // "Start selling" handles three cases. With no user it sends the auth-required
        // notification. A user whose RegistrationPaid is false gets the payment-required
        // notification. Otherwise it switches to tab 2 through the shared mainActivityViewModel.
        MyUtils.adaptInfoview(root.findViewById(R.id.infoView1), R.drawable.wallet_icon, "Want to earn some extra money?", getString(R.string.sell_intro_text), "Start selling", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAuth(2)) {
                    if (MySession.getMyUser() != null && !MySession.getMyUser().RegistrationPaid) {
                        NotificationCenter.sendPaymentRequiredNotification();
                    } else {
                        mainActivityViewModel.navigateToTab.setValue(2);
                    }
                } else {
                    NotificationCenter.sendAuthRequiredNotification();
                }
            }
        });

        MyUtils.adaptInfoview(root.findViewById(R.id.infoView2), R.drawable.looking_icon, "Looking for something in particular?", "Checkout the bids that are ending soon above or search across various categories using the above the search bar. You can also browse by category to discover good deals.", "Browse categories", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivityViewModel.navigateToTab.setValue(1);
            }
        });

    }

    /**
     * hasAuth is true only for a position above 1 with a logged-in user. For example, hasAuth(2)
     * with a user is true, and hasAuth(1) is always false.
     */
    private boolean hasAuth(int position) {
        return position > 1 && MySession.getMyUser() != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listingsViewModel = ViewModelProviders.of(requireActivity()).get(ListingsViewModel.class);

        // The feed refreshes whenever selectedTab takes a non-null, nonzero value. Null and 0 are
        // skipped.
        mainActivityViewModel.selectedTab.observe(getViewLifecycleOwner(), integer -> {
            if (integer == null || integer == 0) return;
            refreshData();
        });

        initObservers();
        // getInitialData does not fetch anything itself. The request comes from refreshData in
        // onResume, which follows this callback, and homeObserver hides the loader when any
        // response arrives.
        getInitialData();
        getPromotedListingsCategories();

    }


    private void initObservers() {
        listingsViewModel.homeLiveResponseNode.observe(getViewLifecycleOwner(), homeObserver);
    }

    /**
     * refreshData always asks for the INITIAL channel, the only channel homeObserver renders.
     */
    private void refreshData() {
        if (!hasInited) return;
        listingsViewModel.getHomeData(LiveResponse.Channel.INITIAL);
    }

    private void getInitialData() {
        hasInited = true;
        showAnimatedLoader(R.raw.loader_gif, "Loading", "Fetching home feed...");
    }

    /**
     * Each resume reloads the feed, for example when returning from ListingActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

    }

    /**
     * The loader and the swipe spinner are cleared on every emission, including non-API ones,
     * before the source filter. On SUCCESS, only INITIAL-channel data is rendered. FAIL and ERROR
     * show feedback carrying the response message.
     */
    Observer<LiveResponse<HomeResponse>> homeObserver = new Observer<LiveResponse<HomeResponse>>() {
        @Override
        public void onChanged(LiveResponse<HomeResponse> response) {
            hideLoader();
            refresher.setRefreshing(false);
            if (response.getSource() != LiveResponse.Source.API) return;

            if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                    // An empty Boosted list skips injectBoosted entirely, so the boosted section
                    // keeps whatever state it already had.
                    if (response.getData().Boosted != null && response.getData().Boosted.size() > 0)
                        injectBoosted(response.getData().Boosted);

                    // Hot is rendered together with the promoted listings, which injectHot merges
                    // in front.
                    injectHot(response.getData().Hot, response.getData().PromotedListings);
                    injectNew(response.getData().New);
                    injectEndingSoon(response.getData().Soon);
                    injectPromos(response.getData().Promos);
                    injectSponsored(response.getData().Sponsored, response.getData().SponsoredTitle);
                    injectPrivate(response.getData().PrivateListings);
                }
            } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                showFeedback(R.drawable.feedback_error, "Failed", response.getMessage());
            } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                showFeedback(R.drawable.feedback_disconnected, "Disconnected", response.getMessage());
            }

        }
    };


    public HomeFragment() {
    }

    /**
     * Each auto-scrolling carousel keeps its own tick observer, tick counter and current position.
     * The observer is stored so the next injection can remove the old one before registering a new
     * one, keeping one observer per carousel.
     */
    Observer<Boolean> promoObserver;
    int currentSponsoredPos = 0;
    int secondsSponsoredCount = 0;
    Observer<Boolean> sponsoredObserver;

    Observer<Boolean> hotObserver;
    int currentHotPos = 0;
    int secondsHotCount = 0;

    int secondsCount = 0;
    /**
     * autoScrollSeconds is shared by all three carousels: a carousel advances one card each time
     * its counter reaches a multiple of 7.
     */
    final int autoScrollSeconds = 7;
    int currentPos = 0;

    /**
     * Returns at once when the view is gone. A null or empty list hides both the header and the
     * recycler.
     */
    private void injectSponsored(List<Listing> sponsored, String title) {
        if (getView() == null) return;
        if (sponsored == null || sponsored.size() < 1) {
            getView().findViewById(R.id.sponsored_header).setVisibility(View.GONE);
            sponsoredRecycler.setVisibility(View.GONE);
        } else {
            View rootView = getView().findViewById(R.id.sponsored_header);

            // An empty or missing title falls back to "Sponsored". Locale.ROOT keeps the
            // upper-casing the same whatever the device language is.
            String targetTitle = title == null || title.isEmpty() ? "Sponsored" : title;
            targetTitle = targetTitle.toUpperCase(Locale.ROOT);

            MyUtils.adaptHeadingView(rootView, targetTitle, 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rootView.setVisibility(View.VISIBLE);
            sponsoredRecycler.setVisibility(View.VISIBLE);
            sponsoredRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            sponsoredRecycler.setAdapter(new HomeListingsAdapter(sponsored, R.layout.insert_hot_bids, "dhms"));

            // Auto-scroll the carousel every autoScrollSeconds app ticks
            MyApplication.getAppTick().removeObserver(sponsoredObserver);
            // The lambda captures this response's list. With 3 sponsored listings, counts 7, 14
            // and 21 scroll to positions 1, 2 and then 0 after the wrap.
            sponsoredObserver = tick -> {
                secondsSponsoredCount++;
                if (secondsSponsoredCount % autoScrollSeconds == 0) {
                    currentSponsoredPos++;
                    if (currentSponsoredPos == sponsored.size()) {
                        currentSponsoredPos = 0;
                    }

                    sponsoredRecycler.smoothScrollToPosition(currentSponsoredPos);
                }
            };
            // The observer is bound to the fragment's lifecycle, not the view's. It is removed
            // only by the next injectSponsored call or when the fragment is destroyed.
            MyApplication.getAppTick().observe(this, sponsoredObserver);

            // Touching the carousel restarts the auto-scroll countdown
            sponsoredRecycler.setOnTouchListener((v, event) -> {
                secondsSponsoredCount = 0;
                // Returning false leaves the touch to the RecyclerView, so the user can still
                // scroll it by hand.
                return false;
            });


        }
    }

    /**
     * Unlike the hot, sponsored and promo carousels, boosted has no auto-scroll or touch handling.
     */
    private void injectBoosted(List<Listing> data) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
            getView().findViewById(R.id.boosted_items_header).setVisibility(View.GONE);
            boostedItemsRecycler.setVisibility(View.GONE);
        } else {
            View rootView = getView().findViewById(R.id.boosted_items_header);

            MyUtils.adaptHeadingView(rootView, "BOOSTED", 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rootView.setVisibility(View.VISIBLE);
            boostedItemsRecycler.setVisibility(View.VISIBLE);
            boostedItemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            boostedItemsRecycler.setAdapter(new HomeListingsAdapter(data, R.layout.insert_hot_bids, ""));

        }
    }

    /**
     * The simple row layout is not resized by HomeListingsAdapter, which only resizes
     * insert_hot_bids.
     */
    private void injectNew(List<Listing> data) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
            getView().findViewById(R.id.new_items_header).setVisibility(View.GONE);
            newItemsRecycler.setVisibility(View.GONE);
        } else {
            View rootView = getView().findViewById(R.id.new_items_header);

            MyUtils.adaptHeadingView(rootView, "NEW", 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rootView.setVisibility(View.VISIBLE);
            newItemsRecycler.setVisibility(View.VISIBLE);
            newItemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            newItemsRecycler.setAdapter(new HomeListingsAdapter(data, R.layout.row_home_listing_simple, ""));

        }
    }

    private void injectPrivate(List<Listing> data) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
            getView().findViewById(R.id.private_items_header).setVisibility(View.GONE);
            privateRecycler.setVisibility(View.GONE);
        } else {
            View rootView = getView().findViewById(R.id.private_items_header);

            MyUtils.adaptHeadingView(rootView, "PRIVATE AUCTIONS", 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rootView.setVisibility(View.VISIBLE);
            privateRecycler.setVisibility(View.VISIBLE);
            privateRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            privateRecycler.setAdapter(new HomeListingsAdapter(data, R.layout.row_home_listing_simple, ""));

        }
    }

    /**
     * When Hot is null or empty the section is hidden, even if promoted listings exist, because
     * the merge below only runs in the else branch.
     */
    private void injectHot(List<Listing> data, List<Listing> promotedListings) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
            getView().findViewById(R.id.hot_header).setVisibility(View.GONE);
            hotRecycler.setVisibility(View.GONE);
        } else {

            // Promoted listings go first; drop their duplicates from the hot list
            if (promotedListings != null) {
                if (promotedListings.size() > 0) {
                    for (Listing p : promotedListings) {
                        p.Promoted = true;
                        for (Listing l : data) {
                            // The break right after remove ends the for-each before its iterator
                            // is used again on the changed list, which would otherwise throw
                            // ConcurrentModificationException. Only the first matching Id is
                            // removed per promoted listing.
                            if (p.Id == l.Id) {
                                data.remove(l);
                                break;
                            }
                        }
                    }
                }

                // With an empty promoted list this inserts nothing.
                data.addAll(0, promotedListings);
            }


            View rootView = getView().findViewById(R.id.hot_header);

            MyUtils.adaptHeadingView(rootView, "HOT", 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rootView.setVisibility(View.VISIBLE);
            hotRecycler.setVisibility(View.VISIBLE);
            hotRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // The Promoted flag set above drives the badge in
            // HomeListingsAdapter.onBindViewHolder.
            hotRecycler.setAdapter(new HomeListingsAdapter(data, R.layout.insert_hot_bids, "dhms"));

            MyApplication.getAppTick().removeObserver(hotObserver);
            hotObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean tick) {
                    secondsHotCount++;
                    if (secondsHotCount % autoScrollSeconds == 0) {
                        currentHotPos++;
                        // The wrap uses data.size(), the merged size, so promoted cards are part
                        // of the rotation.
                        if (currentHotPos == data.size()) {
                            currentHotPos = 0;
                        }

                        hotRecycler.smoothScrollToPosition(currentHotPos);
                    }
                }
            };
            MyApplication.getAppTick().observe(this, hotObserver);


            hotRecycler.setOnTouchListener((v, event) -> {
                secondsHotCount = 0;
                return false;
            });


        }
    }

    /**
     * Only this heading has a working link: "View all" opens ListingActivity in ENDING_SOON mode.
     */
    private void injectEndingSoon(List<Listing> data) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
            getView().findViewById(R.id.snipe_header).setVisibility(View.GONE);
            endingSoonRecycler.setVisibility(View.GONE);
        } else {
            View rootView = getView().findViewById(R.id.snipe_header);

            MyUtils.adaptHeadingView(rootView, "SNIPE", 0, "View all", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.ENDING_SOON.toString());
                    startActivity(intent);
                }
            });

            rootView.setVisibility(View.VISIBLE);
            endingSoonRecycler.setVisibility(View.VISIBLE);
            endingSoonRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            endingSoonRecycler.setAdapter(new HomeListingsAdapter(data, R.layout.row_home_listing_no_bid_view, "hms"));

        }
    }

    private void injectCategories(List<Category> data) {
        if (getView() == null) return;
        if (data == null || data.size() < 1) {
           categoriesRecycler.setVisibility(View.GONE);
        } else {
            categoriesRecycler.setVisibility(View.VISIBLE);
            categoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // CategoryAdapter is subclassed inline to supply the click action. Content is passed
            // through refreshContent after the adapter is attached. A click sends the category
            // both as its id and as a Parcels-wrapped object.
            CategoryAdapter categoriesAdapter = new CategoryAdapter(R.layout.item_home_category) {
                @Override
                public void categoryClick(Category category) {
                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.CATEGORY.toString());
                    intent.putExtra("categoryId", category.realmGet$Id());
                    intent.putExtra("CATEGORY_ARG", Parcels.wrap(category));
                    startActivity(intent);

                }
            };
            categoriesRecycler.setAdapter(categoriesAdapter);
            categoriesAdapter.refreshContent(data);
        }
    }

    /**
     * The three browse links live in main_header and are only wired when promos exist. "Browse
     * all" switches to tab 1, and the other two open ListingActivity in AUCTIONS or CLASSIFIEDS
     * mode.
     */
    private void injectPromos(List<Promo> promos) {
        if (getView() == null) return;
        if (promos == null || promos.size() < 1) {
            getView().findViewById(R.id.main_header).setVisibility(View.GONE);
            promotionsBannerRecycler.setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.browse_all_tv).setOnClickListener(v -> mainActivityViewModel.navigateToTab.setValue(1));
            getView().findViewById(R.id.browse_auctions_tv).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.AUCTIONS.toString());
                startActivity(intent);
            });
            getView().findViewById(R.id.browse_classifieds_tv).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.CLASSIFIEDS.toString());
                startActivity(intent);
            });

            getView().findViewById(R.id.main_header).setVisibility(View.VISIBLE);
            promotionsBannerRecycler.setVisibility(View.VISIBLE);
            promotionsBannerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // PromotionsAdapter keeps only active promos, so the banner can show fewer cards than
            // the promos list holds.
            promotionsBannerRecycler.setAdapter(new PromotionsAdapter(promos));

            MyApplication.getAppTick().removeObserver(promoObserver);

            // This uses the unprefixed secondsCount and currentPos fields, separate from the hot
            // and sponsored counters.
            promoObserver = tick -> {
                secondsCount++;
                if (secondsCount % autoScrollSeconds == 0) {
                    currentPos++;
                    if (currentPos == promos.size()) {
                        currentPos = 0;
                    }

                    promotionsBannerRecycler.smoothScrollToPosition(currentPos);
                }
            };

            MyApplication.getAppTick().observe(this, promoObserver);

            promotionsBannerRecycler.setOnTouchListener((v, event) -> {
                secondsCount = 0;
                return false;
            });

        }
    }


    /**
     * The constructor copies the promos whose Active flag is set into a new list, leaving the
     * caller's list untouched. For example, 4 promos with 2 active gives getItemCount 2.
     */
    class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.PromoHolder> {

        List<Promo> promos;

        public PromotionsAdapter(List<Promo> promos) {
            List<Promo> activeList = new ArrayList<>();

            for (Promo promo : promos) {
                if (promo.Active)
                    activeList.add(promo);
            }

            this.promos = activeList;
        }

        @Override
        public PromotionsAdapter.PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_promotion, parent, false);
            PromoHolder holder = new PromoHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(PromoHolder holder, int position) {
            // The text is cleared on every bind, and the image comes from the promo's Photo.Zoom
            // via MyUtils.setImage.
            holder.promo_text.setText("");
            MyUtils.setImage(getMyActivity(), promos.get(position).Photo.Zoom, holder.promo_image);
            MyUtils.setImage(getMyActivity(), promos.get(position).Photo.Zoom, holder.promo_image);
            // The click captures the bound position and opens ListingActivity in CATEGORY mode
            // with the promo's Category, Parcels-wrapped.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.CATEGORY.toString());
                intent.putExtra("CATEGORY_ARG", Parcels.wrap(promos.get(position).Category));
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return promos.size();
        }

        /**
         * ButterKnife.bind fills both fields through
         * HomeFragment$PromotionsAdapter$PromoHolder_ViewBinding, where promo_image is optional
         * and promo_text required.
         */
        class PromoHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.promo_image)
            public ImageView promo_image;

            @BindView(R.id.promo_text)
            public TextView promo_text;

            public PromoHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The cast is unchecked, so a host activity other than MainActivity fails with
     * ClassCastException on first use.
     */
    private MainActivity getMyActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Gets the activity-scoped view model through the factory from Injector and asks it to
     * refresh. The observer below only logs, by source and status. Nothing is rendered from these
     * categories.
     */
    private void getPromotedListingsCategories() {
        PromotedListingCategoriesViewModelFactory promotedListingCategoriesViewModelFactory = Injector
                .providePromotedListingCategoriesViewModelFactory();
        PromotedListingCategoriesViewModel promotedListingCategoriesViewModel =
                ViewModelProviders.of(requireActivity(), promotedListingCategoriesViewModelFactory)
                        .get(PromotedListingCategoriesViewModel.class);
        promotedListingCategoriesViewModel.refreshCategories();

        // An observer of this fragment's own: LiveData refuses one observer under two fragments'
        // lifecycles, and the repository's LiveData outlives each MainActivity.
        promotedListingCategoriesViewModel.getAllCategories().observe(this, new Observer<LiveResponse<List<PromotedListingCategory>>>() {
          @Override
          public void onChanged(LiveResponse<List<PromotedListingCategory>> response) {
            if (response.getSource() == LiveResponse.Source.DATABASE) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {

                    // Database SUCCESS on the INITIAL channel logs the first title, or notes that
                    // the list is empty. API SUCCESS logs the first title only when the list is
                    // non-empty.
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        //all database records loaded

                        if (response.getData().size() > 0) {
                            GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT SUCCESS " + "0 = " + response.getData().get(0).realmGet$Title());

                        } else {
                            GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT SUCCESS BUT EMPTY ");
                        }

                    }

                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    //database fail (ignore)
                    GlooAppUtils.log("DATABASE PROMOTED LISTINGS CAT FAIL");
                }
            } else if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.WORKING) {
                    //api fetching starts
                    GlooAppUtils.log("API PROMOTED LISTINGS CAT WORKING");

                } else if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    //api request success
                    if (response.getData().size() > 0) {
                        GlooAppUtils.log("API PROMOTED LISTINGS CAT SUCCESS " + "0 = " + response.getData().get(0).realmGet$Title());
                    }

                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    //api fetching ended in error response
                    GlooAppUtils.log("API PROMOTED LISTINGS CAT FAIL");
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    //api fetching ended in response error
                    GlooAppUtils.log("API PROMOTED LISTINGS CAT ERROR");
                }
            }
          }
        });
    }

    @Override
    public String getmTag() {
        return "home";
    }


    /**
     * Holds the given list by reference and renders it with ListingsAdapter.adaptListing. layoutID
     * picks the row layout, and timeFields is passed through unchanged for each row.
     */
    class HomeListingsAdapter extends RecyclerView.Adapter<ListingsAdapter.ListingViewHolder> {

        List<Listing> listings;
        int layoutID;
        String timeFields;

        public HomeListingsAdapter(List<Listing> listings, int layoutID, String timeFields) {
            this.listings = listings;
            this.layoutID = layoutID;
            this.timeFields = timeFields;
        }

        @Override
        public ListingsAdapter.ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(getActivity()).inflate(layoutID, parent, false);
            ListingsAdapter.ListingViewHolder viewHolder = new ListingsAdapter.ListingViewHolder(v);

            // Large cards take 40% of the screen height and 70% of its width
            if (layoutID == R.layout.insert_hot_bids) {
                // Inflating with the parent and attachToRoot false still gives the view layout
                // params, so they can be edited here before the view is attached.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                double height = MyUtils.getScreenHeight(getActivity());
                layoutParams.height = (int) (height * .4);
                layoutParams = v.getLayoutParams();
                double width = MyUtils.getScreenWidth(getActivity());
                // For a 2000 px tall, 1080 px wide screen the card becomes 800 px high and 756 px
                // wide, truncated by the int cast.
                layoutParams.width = (int) (width * .7);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ListingsAdapter.ListingViewHolder holder, int position) {

            ListingsAdapter.adaptListing(getMyActivity(), holder, listings.get(position), timeFields);

            // The click opens ListingActivity with the listing Parcels-wrapped under
            // SINGLE_LISTING_EXTRA. The shared-element transition uses the holder's listingIv
            // under the name "image".
            holder.itemView.setOnClickListener(v -> {


                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listings.get(position)));


                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getMyActivity(), holder.listingIv, "image");


                startActivity(intent, options.toBundle());
            });

            // promotedIv exists only in some layouts, hence the null check. Visibility is set both
            // ways because a recycled holder may still show the badge from an earlier promoted
            // listing.
            if (holder.promotedIv != null) {
                if (listings.get(position).Promoted) {
                    holder.promotedIv.setVisibility(View.VISIBLE);
                } else {
                    holder.promotedIv.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return listings.size();
        }


    }
}
