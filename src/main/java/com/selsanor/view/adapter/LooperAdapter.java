/*
 * Loops a ViewPager over a fixed list of page views and advances it every five seconds. The
 * adapter reports Integer.MAX_VALUE pages and maps each position back into the list by remainder,
 * re-parenting the same view objects. A Handler drives autoplay: each update message advances its
 * own page counter, moves the pager and schedules the next update. Scroll-state changes and the
 * start, pause, resume and pageChanged methods post messages to it. setViewPager must be called
 * before the first update is handled.
 */
package com.selsanor.view.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 无限循环PagerAdapter
 */
public class LooperAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private ArrayList<View> mPageList = new ArrayList<>();
    private ViewPager mInfoViewPager;
    private ImageHandler handler = null;
    private PageSelectedListener mPageSelectedListener;

    public LooperAdapter(ArrayList<View> list) {
        // The list is kept by reference and must not be empty, because instantiateItem divides by
        // its size.
        mPageList = list;
        // The handler holds the adapter only weakly, so queued delayed messages do not keep it
        // alive. The handler binds to the constructing thread's Looper, which that thread must
        // have.
        handler = new ImageHandler(new WeakReference<>(this));
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 pages, position 7 maps to index 1, and a negative remainder such as -1
        // is shifted to 2.
        int rightPosition = position % mPageList.size();
        if (rightPosition < 0) {
            rightPosition += mPageList.size();
        }
        View itemView = mPageList.get(rightPosition);
        // The same view may still be attached from an earlier position, so it is detached first;
        // adding a view that already has a parent would throw.
        ViewParent parent = itemView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面在instantiateItem中复用并重新挂载，这里不移除
    }

    public void setViewPager(ViewPager viewpager) {
        mInfoViewPager = viewpager;
        viewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mPageSelectedListener != null) {
            mPageSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Idle schedules the next autoplay step, dragging pauses it. Settling is ignored.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                break;
        }
    }


    public static class ImageHandler extends Handler {
        /**
         * 请求更新显示的View。
         */
        public static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        public static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        public static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
         * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
         */
        public static final int MSG_PAGE_CHANGED = 4;

        //轮播间隔时间
        public static final long MSG_DELAY = 5000;

        private int currentItem = 0;
        private WeakReference<LooperAdapter> weakReference;

        protected ImageHandler(WeakReference<LooperAdapter> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LooperAdapter adapter = weakReference.get();
            if (adapter == null) {
                //Adapter已经回收，无需再处理UI了
                return;
            }
            //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (adapter.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                // Every handled message clears pending updates first, so a pause message cancels
                // autoplay, while an update or resume leaves exactly one update queued.
                adapter.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Example: from counter 0, the first update moves the pager to item 1. The
                    // counter changes only here and through MSG_PAGE_CHANGED, not from
                    // onPageSelected.
                    currentItem++;
                    adapter.mInfoViewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    adapter.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    adapter.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }

    }

    public void start() {
        // Calling start again while an update is pending queues a second update, until the next
        // handled message clears it.
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
    }

    public void resume() {
        handler.sendEmptyMessage(ImageHandler.MSG_BREAK_SILENT);
    }

    public void pause() {
        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
    }

    public void pageChanged(int position) {
        // The page index travels in arg1 and becomes the handler's counter, so the next update
        // moves to the page after it.
        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        mPageSelectedListener = listener;
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
