/*
 * Inflates four main tab layouts off the UI thread with AsyncLayoutInflater and hands each
 * finished view to its screen. inflateFragments queues the requests. For each one,
 * onInflateFinished runs on the main thread: it matches the layout id, posts the view on the
 * default EventBus, then adds the fragment at a fixed list index to fragment_container, hidden.
 * The list must hold at least five entries, since the assets case reads index 4; index 0 is never
 * touched here.
 */
package io.lorravan.contract.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.event.CommunityInflateFinishEvent;
import io.lorravan.contract.common.event.ContractInflateFinishEvent;
import io.lorravan.contract.common.event.ExchangeInflateFinishEvent;
import io.lorravan.contract.common.event.TaskInflateFinishEvent;
import io.lorravan.contract.ui.fragment.asset.AssetInfiniteFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MainFragmentAsyncInflate implements AsyncLayoutInflater.OnInflateFinishedListener {

    /**
     * Bound to the context given to the constructor; this one instance queues all four requests.
     */
    AsyncLayoutInflater inflater;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public  MainFragmentAsyncInflate(Context context, List<Fragment> fragments, FragmentManager fragmentManager){
        inflater=new AsyncLayoutInflater(context);
        this.fragments=fragments;
        this.fragmentManager = fragmentManager;
    }

    public void inflateFragments(){
        // A null parent means each view is inflated unattached. Each request later produces one
        // callback, with the layout id as its second argument.
        inflater.inflate(R.layout.fragment_quick_exchange,null, this);
        inflater.inflate(R.layout.fragment_contract,null,this);
        inflater.inflate(R.layout.fragment_task,null, this);
        inflater.inflate(R.layout.fragment_assets,null, this);
    }

    @Override
    public void onInflateFinished(@NonNull @NotNull View view, int i, @Nullable @org.jetbrains.annotations.Nullable ViewGroup viewGroup) {


        // The layout id returned by the inflater selects both the fragment index and the event
        // type.
        switch (i){
            case R.layout.fragment_quick_exchange:{
                Fragment myFragment = fragments.get(1);
                ExchangeInflateFinishEvent event=new ExchangeInflateFinishEvent();
                event.view=view;
                // The event carrying the view is posted before the fragment is added, so
                // subscribers receive the view first.
                EventBus.getDefault().post(event);
                // commitNowAllowingStateLoss runs the transaction at once and does not throw if
                // the activity state is already saved. hide keeps the added fragment out of sight
                // until it is shown.
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment).hide(myFragment).commitNowAllowingStateLoss();

            };break;
            case R.layout.fragment_contract:{
                Fragment myFragment = fragments.get(2);
                ContractInflateFinishEvent event=new ContractInflateFinishEvent();
                event.view=view;
                EventBus.getDefault().post(event);
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment).hide(myFragment).commitNowAllowingStateLoss();
            };break;
            case R.layout.fragment_assets:{
                Fragment myFragment = fragments.get(4);
                // This case posts a new AssetInfiniteFragment instance carrying the view as the
                // event itself, so subscribers for this layout listen for that type instead of an
                // InflateFinishEvent.
                BaseFragment assetInfiniteFragment=new AssetInfiniteFragment();
                assetInfiniteFragment.view=view;
                EventBus.getDefault().post(assetInfiniteFragment);
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment).hide(myFragment).commitNowAllowingStateLoss();
            };break;
            case R.layout.fragment_task:{
                Fragment myFragment = fragments.get(3);
                TaskInflateFinishEvent event=new TaskInflateFinishEvent();
                event.view=view;
                EventBus.getDefault().post(event);
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment).hide(myFragment).commitNowAllowingStateLoss();
            };break;
            case R.layout.fragment_community:{
                Fragment myFragment = fragments.get(2);
                CommunityInflateFinishEvent event=new CommunityInflateFinishEvent();
                event.view=view;
                EventBus.getDefault().post(event);
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment).hide(myFragment).commitNowAllowingStateLoss();
            };break;
        }

    }
}
