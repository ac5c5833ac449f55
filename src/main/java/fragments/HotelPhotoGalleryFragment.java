/*
 * Displays a list of hotel images in a three-column grid, or a no-data message when the list is
 * null or empty. The images and a view type string arrive in the arguments. onCreateView finds the
 * views and reads the arguments, and onActivityCreated, which runs afterward, chooses between grid
 * and message and hands both values to HotelPhotoAdapter.
 */
package fragments;

import adapters2.HotelPhotoAdapter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.DxImage;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.List;

public class HotelPhotoGalleryFragment extends FrameworkFragment {

    /**
     * Argument keys shared by newInstance and readBundle.
     */
    public static final String HOTEL_IMAGES = "hotel_images";
    public static final String VIEW_TYPE = "view_type";

    private RecyclerView photoGalleryRecyclerView;

    private List<DxImage> imageList;

    private TextView textNoDataFound;

    private String viewType = null;

    public static HotelPhotoGalleryFragment newInstance(List<DxImage> list, String viewType) {
        HotelPhotoGalleryFragment fragment = new HotelPhotoGalleryFragment();
        Bundle b = new Bundle();
        // The cast only works if the list object passed in is itself Serializable at runtime.
        b.putSerializable(HOTEL_IMAGES, (Serializable) list);
        b.putSerializable(VIEW_TYPE, viewType);
        fragment.setArguments(b);
        return fragment;
    }

    private void readBundle() {
        // This is an unchecked cast; the stored list's elements are assumed to be DxImage.
        imageList = (List<DxImage>) getArguments().getSerializable(HOTEL_IMAGES);
        viewType = getArguments().getString(VIEW_TYPE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already set both views and read the arguments.
        if (imageList != null && imageList.size() > 0) {
            textNoDataFound.setVisibility(View.GONE);
            photoGalleryRecyclerView.setVisibility(View.VISIBLE);
            // Three columns per row, so seven images fill two full rows plus one image.
            // setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
            photoGalleryRecyclerView.setLayoutManager(mLayoutManager);
            photoGalleryRecyclerView.setHasFixedSize(true);
            HotelPhotoAdapter hotelPhotoAdapter = new HotelPhotoAdapter(getContext(), imageList, viewType);
            photoGalleryRecyclerView.setAdapter(hotelPhotoAdapter);
        } else{
            textNoDataFound.setVisibility(View.VISIBLE);
            photoGalleryRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotelphoto_gallery, container, false);
        photoGalleryRecyclerView = view.findViewById(R.id.fragment_hotel_photo_gallery_recycler_view);
        textNoDataFound = view.findViewById(R.id.fragment_hotel_photo_gallery_no_data_found);
        readBundle();
        return view;
    }
}
