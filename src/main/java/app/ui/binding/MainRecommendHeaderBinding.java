/*
 * A binding for the recommend header layout that exposes the history entry view, the banner view
 * and the second-category list. inflate attaches the layout to the parent and binds from that
 * parent. bind requires all three ids and throws a NullPointerException that names the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.vehicle.homepage.recommend.RecyclerBannerView;
import com.evmeto.vehicle.usercenter.history.HistoryEntryView;
import com.evmeto.xl.hd.R;

public final class MainRecommendHeaderBinding {
  /**
   * findViewById casts to the declared type, so a layout that puts a different view class at this
   * id fails with ClassCastException during bind.
   */
  public final HistoryEntryView historyEntryView;

  public final RecyclerBannerView recyclerBanner;

  public final RecyclerView secondCateList;

  /**
   * rootView is accepted but not stored, so this binding has no root accessor.
   */
  private MainRecommendHeaderBinding(View rootView, HistoryEntryView historyEntryView,
      RecyclerBannerView recyclerBanner, RecyclerView secondCateList) {

    this.historyEntryView = historyEntryView;
    this.recyclerBanner = recyclerBanner;
    this.secondCateList = secondCateList;
  }

  public static MainRecommendHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {

    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.evmeto.xl.hd.R.layout.main_recommend_header_view, parent);
    return bind(parent);
  }

  public static MainRecommendHeaderBinding bind(View rootView) {

    // historyEntryView
    HistoryEntryView historyEntryView = rootView.findViewById(R.id.HomeMainHistoryEntryView);
    if (historyEntryView == null) {
      throw new NullPointerException("Missing required view with ID: HomeMainHistoryEntryView");
    }

    // recyclerBanner
    RecyclerBannerView recyclerBanner = rootView.findViewById(R.id.rb_banner);
    if (recyclerBanner == null) {
      throw new NullPointerException("Missing required view with ID: rbBanner");
    }

    // secondCateList
    RecyclerView secondCateList = rootView.findViewById(R.id.rv_second_cate);
    if (secondCateList == null) {
      throw new NullPointerException("Missing required view with ID: rvSecondCate");
    }

    // The checks run in declaration order, so each call reports only the first missing id.
    return new MainRecommendHeaderBinding(rootView, historyEntryView,
        recyclerBanner, secondCateList);
  }
}
