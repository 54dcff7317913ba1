/*
 * Home screen fragment whose two image buttons hand navigation to the hosting MainActivity.
 * onCreateView inflates the layout, binds the annotated fields and the shared onClick handler
 * through Butter Knife, and gives the parent layout a do-nothing listener. Each button sets the
 * activity title from a string resource and then asks displayView for a different screen number.
 */
package com.welsalia.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsalia.Activities.MainActivity;
import com.welsalia.R;

public class HomeFragment extends Fragment{
    @BindView(R.id.sendInvites)
    ImageView sendInvites;
    @BindView(R.id.myInvites)
    ImageView myInvites;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    Fragment fragment;


    public HomeFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_home,container,false);
        // Fields such as parentLayout stay null until this bind, so it must run before the
        // listener below is set.
        ButterKnife.bind(this,v);

       // Swallow clicks so they don't fall through to views underneath
       parentLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });



        return v;
    }

    @OnClick({R.id.sendInvites,R.id.myInvites})
    public void onClick(View view) {
        // getActivity() is cast to MainActivity, so any other host activity makes these branches
        // throw ClassCastException.
        switch (view.getId()){
            case R.id.sendInvites:
                ((MainActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.send_invite));
                ((MainActivity) getActivity()).displayView(3,null);
                break;
            case R.id.myInvites:
                ((MainActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.my_invites));
                ((MainActivity) getActivity()).displayView(2,null);
                break;
        }
    }

}
