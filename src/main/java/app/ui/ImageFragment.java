package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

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
        if (getContext() == null) {
            throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        RequestManager requestManager;
        // On the main thread the load follows this fragment's lifecycle through its child fragment
        // manager; elsewhere it is bound to the application context and outlives the fragment.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the load is bound to the application context
            requestManager = Glide.with(getContext().getApplicationContext());
        } else {
            requestManager = Glide.with(this);
        }
        RequestBuilder<Drawable> requestBuilder = requestManager.load(imageUrl);
        // Resize the image
        requestBuilder.override(500, 500).into(imageView);
        // Tapping the image opens targetUrl through kind 0 of the dispatcher.
        imageView.setOnClickListener(new ClickDispatcher(0,this));

        return view;
    }

}
