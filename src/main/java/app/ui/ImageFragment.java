package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.j_2;

import imageload.RequestManagerSource;

public class ImageFragment extends Fragment {
    public String imageUrl;

    public String targetUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Either key may be absent, leaving that field null.
            imageUrl = getArguments().getString("imageUrl");  // Get the URL from the arguments
            targetUrl= getArguments().getString("targetUrl");  // Get the URL from the arguments
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        View view = inflater.inflate(com.Soltaro.smartik.R.layout.fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(com.Soltaro.smartik.R.id.imageViewFrag);

        // Use Glide to load the image from the URL
        RequestManagerSource requestManagerSource = com.bumptech.glide.b_2.c(getContext());
        if (getContext() == null) {
            throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        j_2 requestManager;
        // On the main thread the load follows this fragment's lifecycle through its child fragment
        // manager; elsewhere it is bound to the application context and outlives the fragment.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the load is bound to the application context
            requestManager = requestManagerSource.forContext(getContext().getApplicationContext());
        } else {
            FragmentManager childFragmentManager = getChildFragmentManager();
            requestManager = requestManagerSource.forFragment(getContext(), childFragmentManager, this, isVisible());
        }
        com.bumptech.glide.i_2 requestBuilder = new com.bumptech.glide.i_2(requestManager.a, requestManager, Drawable.class, requestManager.b);
        requestBuilder.F = imageUrl;
        requestBuilder.H = true;
        // Resize the image
        ((com.bumptech.glide.i_2) requestBuilder.i(500, 500)).u(imageView);
        // Tapping the image opens targetUrl through kind 0 of the dispatcher.
        imageView.setOnClickListener(new ClickDispatcher(0,this));

        return view;
    }

}
