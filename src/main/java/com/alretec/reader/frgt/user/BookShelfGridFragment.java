/*
 * Shows the user's bookshelf as a draggable grid and coordinates its edit modes, popups, refreshes
 * and ad loading. Lifecycle callbacks set things up in order: onAttach creates the message handler
 * and runs init on the two controllers built in the constructor. onCreate registers a broadcast
 * receiver and an EventBus subscription, and onCreateView inflates the layout, hands it to the
 * book controller, finds the popups in the host activity and builds the grid adapter. Broadcasts
 * reaching the receiver become messages for ShelfHandler, which dispatches on the message code to
 * syncing, refreshing, menu actions, shelf data updates and recounting selected items for the
 * bottom editing bar. Several methods read the static object returned by getInstance rather than
 * this.
 */
package com.alretec.reader.frgt.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.localfile.ImportLocalFileActivity;
import com.alretec.reader.adapter.shelf.ShelfAdapter;
import com.alretec.reader.adapter.shelf.ShelfBooks;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.callback.AdRequestCallback;
import com.alretec.reader.controller.ShelfBookController;
import com.alretec.reader.controller.ShelfGroupController;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment;
import com.alretec.reader.listener.ShelfEditorListener;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.pulltorefresh.shelf.ShelfRefreshListener;
import com.alretec.reader.pulltorefresh.shelf.ShelfView;
import com.alretec.reader.record.RecordActivity;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.AccountUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.PopupHelper;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.DragLayer;
import com.alretec.reader.views.EyeProtectManager;
import com.alretec.reader.views.dragsort.DragSortGridView;
import com.alretec.reader.views.popup.popupwindondialog.PopupDialog;
import com.alretec.reader.views.popup.popupwindondialog.PopupDialogManager;
import com.alretec.reader.views.spring.ShelfAddBooksPop;
import com.alretec.reader.views.spring.ShelfBookGroupPop;
import com.alretec.reader.views.spring.ShelfBottomPop;
import com.alretec.reader.views.spring.ShelfDelBookPop;
import com.km.easyhttp.EasyHttp;
import com.km.skin.base.fragment.BaseSkinFragment;
import com.winter.reader.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Skin-aware base fragment; the static instance field lets getInstance hand out one shared object,
 * and a few methods here act on that object instead of the receiver.
 */
@SuppressWarnings("ALL") public class BookShelfGridFragment extends BaseSkinFragment {

  private static final String TAG = "BookShelfGridFrgt";
  /**
   * Root content view of the host window, captured in onActivityCreated: below API 19 it is the
   * whole decor view, otherwise the android.R.id.content child.
   */
  private View contentView;

  /**
   * Set in onAttach from the attaching activity; used for event reporting and as the anchor
   * context of the eye-protection popup.
   */
  private MainActivity mainActivity;

  /**
   * Built in initGridView, so it stays null until the first onCreateView; callers check it before
   * use.
   */
  private ShelfBooks adapter;

  /**
   * Created in onAttach and also handed to the grid adapter and the popup dialog manager, so they
   * share these message codes.
   */
  private ShelfHandler handler;

  // 是否编辑模式
  private boolean editMode = false;

  // 图书长按的位置或者分组的索引
  private int currentPosition = -1;

  // 接收处理几个Action
  private ShelfActionReceiver receiver;

  private View shelfView;

  /**
   * Created lazily by the first getInstance call and never reassigned afterward, so a fragment
   * created any other way is not stored here.
   */
  private static BookShelfGridFragment instance;

  private ShelfAddBooksPop addBooksPop;
  private ShelfBookGroupPop bookGroupPop;
  private ShelfDelBookPop delBookPop;
  private ShelfBottomPop bottomPop;
  private PopupDialogManager popupDialog;

  private ShelfGroupController groupController;
  private ShelfBookController bookController;

  /**
   * Both controllers receive this fragment, and the group controller also gets the book
   * controller; their init calls happen later, in onAttach.
   */
  public BookShelfGridFragment() {
    this.groupController = new ShelfGroupController(this);
    this.bookController = new ShelfBookController(this);
    this.groupController.setBookController(this.bookController);
  }

  /**
   * Enables the move-to-group button with one text color when at least one item is checked, and
   * disables it with another color otherwise; e.g. checkedCount 0 disables, 3 enables. It reads
   * the bottom popup of the getInstance object, and returns silently if this fragment is not added
   * or the popup or button is missing.
   */
  private void updateMoveToGroupButton(int checkedCount) {
    if (isAdded()) {
      BookShelfGridFragment frag = BookShelfGridFragment.getInstance();
      if (frag != null) {
        ShelfBottomPop bottom = frag.getBottomPop();
        if (bottom == null)
          return;

        TextView toGroup = bottom.getShelfEditorMobileToGroup();
        if (toGroup == null)
          return;

        if (checkedCount > 0) {
          toGroup.setEnabled(true);
          toGroup.setTextColor(getResources().getColor(R.color.bm));
        } else {
          toGroup.setEnabled(false);
          toGroup.setTextColor(getResources().getColor(R.color.ey));
        }
      }
    }
  }

  /**
   * Loads BookInfoMod's current shelf list into the adapter and sets the adapter on the grid again
   * so the grid rebuilds its cells; it does nothing until onCreateView has made the grid and
   * adapter.
   */
  public void refreshShelf() {
    if (bookController.getGridView() != null && adapter != null) {
      adapter.setShelfInfos(BookInfoMod.getInstance().getShelfInfos());
      bookController.getGridView().setAdapter(adapter);
    }
  }

  /**
   * 获取单例
   */
  public static BookShelfGridFragment getInstance() {
    if (instance == null) {
      instance = new BookShelfGridFragment();
    }
    return instance;
  }

  /**
   * The activity is cast to MainActivity, so attaching to any other activity throws
   * ClassCastException; the handler is created here, before onCreate registers the receiver that
   * feeds it.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    handler = new ShelfHandler(this);
    mainActivity = (MainActivity) activity;

    groupController.init();
    bookController.init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The receiver turns broadcasts with this action into handler messages; registration is
    // skipped when no activity is attached.
    receiver = new ShelfActionReceiver();
    if (getActivity() != null) {
      ReaderUtils.registerReceiver(getActivity(), receiver,
          new IntentFilter("com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER"));
    }

    // Subscribes onEventMainThread and onStickEvent; per EventBus behaviour, a sticky event that
    // was already posted is delivered right away on registration.
    EventBus.getDefault().register(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view kept from an earlier creation is first detached from its old parent and dropped, and
    // a fresh view is inflated below.
    if (shelfView != null) {
      ViewParent parent = shelfView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(shelfView);
      }
      shelfView = null;
    }

    // Order matters: the controller must find and set up its views first, because initGridView
    // reads the grid, drag layer and refresh view from it.
    shelfView = inflater.inflate(R.layout.l8, container, false);
    bookController.findViews(shelfView);
    bookController.initViews(shelfView);
    // The popups are looked up in the activity's view tree, not in shelfView, so they must already
    // exist in the activity layout at this point.
    initPopups();
    initGridView();

    /** 加载广告位 */
    if (ReaderUtils.isAdEnabled()) {
      loadShelfAd();
    }

    return shelfView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Activity ac = getActivity();
    if (ac != null) {
      ViewGroup v = (ViewGroup) ac.getWindow().getDecorView();
      if (Build.VERSION.SDK_INT < 19) {
        contentView = v;
      } else {
        contentView = v.findViewById(android.R.id.content);
      }
    }
  }

  /**
   * Puts the controller's editor bar in edit or normal mode to match the adapter's flag; with no
   * adapter it shows normal mode, and nothing happens while the fragment is not added.
   */
  public void refreshEditorBar() {
    if (isAdded()) {
      if (getAdapter() != null && getAdapter().isEditMode()) {
        bookController.getEditorBar().showEditMode();
      } else {
        bookController.getEditorBar().showNormalMode();
      }
    }
  }

  /**
   * Runs a menu action chosen by code: 0 manage, 1 reading records, 2 import local books, 3 toggle
   * eye protection; other codes are ignored. Each one first reports a named event through
   * ReaderUtils.onEvent. Codes arrive through ShelfHandler message 100004 as arg1.
   */
  public void handleMenuAction(int action) {
    switch (action) {
      //管理
      case 0:
        ReaderUtils.onEvent(getActivity(), "shelf_shelfmgmt");
        // Manage mode needs at least one shelf item, counted on the shared instance's adapter
        // regardless of item type; with none, only a toast is shown.
        if (instance.getBookCount() == 0) {
          String msg = getActivity().getString(R.string.eg);
          ToastUtil.show(msg);
        } else {
          Intent gestureIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
          gestureIntent.putExtra("what", 100002);
          getActivity().sendBroadcast(gestureIntent);

          // built but not broadcast
          Intent headerIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
          headerIntent.putExtra("what", 100003);
          headerIntent.putExtra("obj", 0);

          // Edit type 2 makes applyEditAction call adapter.startManage; -1 is passed because
          // manage uses no group position.
          enterBookEditMode(2, -1);
          if (instance != null && instance.getBottomPop() != null) {
            // The bottom bar is shown and refreshed before refreshEditorBar, which by now sees the
            // adapter in edit mode, since enterBookEditMode ran with a non-zero count.
            instance.setCurrentPosition(0);
            instance.getBottomPop().show();
            instance.getBottomPop().refreshState();
            instance.refreshEditorBar();
            if (bookController.getRefreshView() != null) {
              // This checks the fragment's own editMode flag, which only setEditMode(boolean)
              // changes, not the adapter's edit state.
              if (isEditMode()) {
                bookController.getRefreshView().onEnterEditMode();
              }
            }
          }
        }
        break;
      //阅读记录
      case 1:
        ReaderUtils.onEvent(getActivity(), "shelf_readhistory");
        // Opens RecordActivity with extra position 0 only when records are enabled; otherwise a
        // toast is shown.
        if (ReaderUtils.isRecordEnabled()) {
          Intent readIntent = new Intent(getActivity(), RecordActivity.class);
          readIntent.putExtra("position", 0);
          getActivity().startActivity(readIntent);
        } else {
          String tip = getActivity().getString(R.string.ko);
          ToastUtil.show(tip);
        }
        break;
      //导入本地书籍
      case 2:
        ReaderUtils.onEvent(getActivity(), "shelf_importbook");
        // Importing local files requires AccountUtils.isAvailable to be true; otherwise a toast is
        // shown instead.
        if (AccountUtils.isAvailable()) {
          Intent importLocalBook = new Intent(getActivity(), ImportLocalFileActivity.class);
          getActivity().startActivity(importLocalBook);
        } else {
          String tip = getActivity().getResources().getString(R.string.hv);
          ToastUtil.show(tip);
        }
        break;
      //护眼
      case 3:
        ReaderUtils.onEvent(getActivity(), "shelf_huyan");
        // The stored flag is inverted to get the new state: a false or missing is_eye_protect
        // opens the filter and saves true, a stored true closes it and saves false; commit writes
        // synchronously.
        boolean isEyeProtect = !MainApplication.getSharePrefer().getBoolean("is_eye_protect", false);
        if (isEyeProtect) {
          EyeProtectManager.getInstance().open();
        } else {
          EyeProtectManager.getInstance().close();
        }

        MainApplication.getSharePrefer().edit().putBoolean("is_eye_protect", isEyeProtect).commit();
        // The popup is anchored at the bottom of shelfView and only appears while PopupHelper
        // reports the tip as not yet shown for this activity.
        if (!PopupHelper.getInstance().hasShownTip(mainActivity)) {
          PopupDialog eyeProtectPopup = new PopupDialog(mainActivity);
          if (!eyeProtectPopup.isShowing()) {
            eyeProtectPopup.showAtLocation(shelfView, Gravity.BOTTOM, 0, 0);
          }
        }

        break;
      default:
        break;
    }
  }

  /**
   * A Handler created without a Looper binds to the calling thread's looper, here the one running
   * onAttach; the fragment is held weakly so queued messages don't keep it alive.
   */
  private static class ShelfHandler extends Handler {

    /**
     * Last list taken from a data-update message; used only to pass it to the adapter.
     */
    List<ShelfInfo> shelfInfos;

    private WeakReference<BookShelfGridFragment> activityRef;

    public ShelfHandler(BookShelfGridFragment activity) {
      activityRef = new WeakReference<BookShelfGridFragment>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      BookShelfGridFragment instance = activityRef.get();
      // Messages are dropped once the fragment has been collected, detached, or its activity is
      // finishing.
      if (instance == null || instance.getActivity() == null || instance.getActivity().isFinishing()) {
        return;
      }
      switch (msg.what) {
        // 9991 and 9992 sync books and groups through the book controller; 9999 refreshes the
        // controller.
        case 9991:
          instance.syncShelfBooks();
          break;

        case 9992:
          instance.syncShelfGroups();
          break;

        case 9999:
          instance.bookController.refresh();
          break;

        case 100004:
          instance.handleMenuAction(msg.arg1);
          break;

        // 更新书架书籍数据
        case 2014002:
        case 2014003:
          // Each of the four data-update codes expects an ArrayList of ShelfInfo in obj; after it
          // is set, refreshShelf sets BookInfoMod's list on the adapter and re-sets the adapter on
          // the grid.
          shelfInfos = (ArrayList<ShelfInfo>) msg.obj;
          instance.adapter.setShelfInfos(shelfInfos);
          instance.refreshShelf();
          break;
        case 2014004:
        case 2014020:
          shelfInfos = (ArrayList<ShelfInfo>) msg.obj;
          instance.adapter.setShelfInfos(shelfInfos);
          instance.refreshShelf();
          break;

        case 20140014:
          instance.bookController.onRefreshComplete();
          break;

        case 20151221:
          CenterSlidingMenuFragment.getInstance().updateHeaderState();
          break;

        case 20160526:
          instance.loadShelfAd();
          break;

        // Recounts checked books: only entries of type 0 whose book is selected count, so entries
        // of other types are skipped; e.g. two selected books, one unselected book and one group
        // give 2. The select-all label and the adapter's hasSelection flag follow the count, and
        // outside edit mode or with no items the count stays 0.
        case 2015030617:
          int checkedCount = 0;
          if (instance.adapter != null) {
            if (instance.adapter.isEditMode() && instance.adapter.getItems() != null
                && instance.adapter.getItems().size() > 0) {
              for (int i = 0; i < instance.adapter.getItems().size(); i++) {
                ShelfInfo info = (ShelfInfo) instance.adapter.getItems().get(i);
                if (info.getType() == 0 && info.getBook().isSelect()) {
                  checkedCount++;
                }
              }

              if (checkedCount <= 0) {
                if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                  instance.bottomPop.getShelfEditorSelectAll().setText(R.string.d7);
                }
                instance.adapter.setHasSelection(false);
              } else {
                if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                  instance.bottomPop.getShelfEditorSelectAll().setText(R.string.cy);
                }
                instance.adapter.setHasSelection(true);
              }
            } else {
              if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                instance.bottomPop.getShelfEditorSelectAll().setText(R.string.d7);
              }
            }
          }

          // The delete label shows the count, e.g. 删除(2), and the move button is updated; both
          // happen only when the bottom popup and its delete view exist.
          if (instance.bottomPop != null && instance.bottomPop.getShelfEditorDel() != null) {
            ReaderUtils.onEvent(instance.mainActivity, "shelf_mgmt_select");
            instance.bottomPop.getShelfEditorDel().setText("删除(" + checkedCount + ")");

            instance.updateMoveToGroupButton(checkedCount);
          }
          break;
        // Same recount for the group adapter's select mode: every selected BaseBook counts, and
        // the group adapter's edit mode is set true when at least one is checked and false when
        // none are.
        case 2015042316:
          int checkedGroupCount = 0;
          if (instance.groupController.getAdapter() != null) {
            if (instance.groupController.getAdapter().isSelectMode()
                && instance.groupController.getAdapter().getItems() != null
                && instance.groupController.getAdapter().getItems().size() > 0) {
              for (int i = 0; i < instance.groupController.getAdapter().getItems().size(); i++) {
                BaseBook baseBook = (BaseBook) instance.groupController.getAdapter().getItems().get(i);
                if (baseBook.isSelect()) {
                  checkedGroupCount++;
                }
              }

              if (checkedGroupCount <= 0) {
                if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                  instance.bottomPop.getShelfEditorSelectAll().setText(R.string.d7);
                }
                instance.groupController.getAdapter().setEditMode(false);
              } else {
                if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                  instance.bottomPop.getShelfEditorSelectAll().setText(R.string.cy);
                }
                instance.groupController.getAdapter().setEditMode(true);
              }
            } else {
              if (instance.bottomPop != null && instance.bottomPop.getShelfEditorSelectAll() != null) {
                instance.bottomPop.getShelfEditorSelectAll().setText(R.string.d7);
              }
            }
          }

          if (instance.bottomPop != null && instance.bottomPop.getShelfEditorDel() != null) {
            ReaderUtils.onEvent(instance.mainActivity, "shelf_mgmt_select");
            instance.bottomPop.getShelfEditorDel().setText("删除(" + checkedGroupCount + ")");

            instance.updateMoveToGroupButton(checkedGroupCount);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * While the sliding menu is closed, the center menu header collapses on resume and expands again
   * in onPause; the controller resumes only after its editor bar exists, that is after views were
   * created.
   */
  @Override public void onResume() {
    super.onResume();

    if (mainActivity != null && mainActivity.getSlidingMenu() != null) {
      if (!mainActivity.getSlidingMenu().isMenuShowing()) {
        CenterSlidingMenuFragment.getInstance().collapseHeader();
      }
    }

    if (bookController.getEditorBar() != null) {
      bookController.onResume();
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (mainActivity != null && mainActivity.getSlidingMenu() != null) {
      if (!mainActivity.getSlidingMenu().isMenuShowing()) {
        CenterSlidingMenuFragment.getInstance().expandHeader();
      }
    }
  }

  /**
   * Undoes the receiver and EventBus registrations from onCreate; both steps are guarded by an
   * attached activity.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (getActivity() != null) {
      if (receiver != null) getActivity().unregisterReceiver(receiver);

      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Resets the group layout only when shouldShowTip reports at least ten minutes since the first
   * recorded time, then notifies the controller and applies the sliding menu's touch mode again.
   */
  public void onBecomeVisible() {
    Logger.logCaller();
    if (shouldShowTip()) {
      resetGroupLayout();
    }
    bookController.onVisible();
    updateSlidingTouchMode();
  }

  /** The shelf tab went behind another: its editing ends. */
  public void onShelfHide() {
    // handleBottomBackPress returns true when the bottom bar is absent or not showing, so
    // exitEditMode runs only then; when the bar was showing, it is hidden and exitEditMode is
    // skipped.
    if (handleBottomBackPress()) {
      bookController.exitEditMode();
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    updateSlidingTouchMode();
  }

  /**
   * Touch mode 1 is set only while this fragment is visible inside a SlidingActivity; becoming
   * hidden leaves the mode unchanged.
   */
  private void updateSlidingTouchMode() {
    if (getActivity() instanceof SlidingActivity) {
      if (!isHidden()) {
        SlidingActivity activity = (SlidingActivity) getActivity();
        activity.getSlidingMenu().setTouchModeAbove(1);
      }
    }
  }

  public void refreshShelfData() {
    Logger.logCaller();
    bookController.refreshData();
  }

  public View getContentView() {
    return contentView;
  }

  public void setContentView(View contentView) {
    this.contentView = contentView;
  }

  /**
   * Connects the grid's editor callbacks and container, tells the drag layer which grid it serves,
   * and builds the adapter from BookInfoMod's list with the shared handler. Click handlers come
   * from the book controller and are set after the adapter is attached.
   */
  private void initGridView() {
    bookController.getGridView().setShelfEditorListener(editorListener);
    bookController.getGridView().setContainerFragment(this);
    bookController.getDragLayer().setDynamicGridView(bookController.getGridView());

    ArrayList<ShelfInfo> shelfInfos = BookInfoMod.getInstance().getShelfInfos();

    adapter = new ShelfBooks(getActivity(), shelfInfos, handler, bookController.getGridView());

    bookController.getGridView().setAdapter(adapter);

    bookController.getRefreshView().setRefreshListener(new ShelfRefreshListener<DragSortGridView>() {
      @Override public void onRefresh(ShelfView<DragSortGridView> refreshView) {
        if (refreshView != null && getActivity() != null) {
          // Before the controller refreshes, the last-updated label shows the current date and
          // time in abbreviated form; no refresh starts once the fragment has lost its activity.
          String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
              DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

          bookController.onRefresh();
        }
      }
    });

    bookController.getGridView().setOnDropListener(new DragSortGridView.OnDropListener() {

      @Override public void onDrop() {
        // A drop ends the grid's own drag edit state.
        bookController.getGridView().stopEditMode();
      }
    });
    adapter.setClickHandler(bookController.getClickHandler());
    adapter.setLongClickHandler(bookController.getLongClickHandler());
  }

  /**
   * The four shelf popups are views found in the host activity, so any of them is null if the
   * activity layout lacks its id; the dialog manager gets the same handler.
   */
  private void initPopups() {
    addBooksPop = (ShelfAddBooksPop) getActivity().findViewById(R.id.k9);
    bookGroupPop = (ShelfBookGroupPop) getActivity().findViewById(R.id.ka);
    delBookPop = (ShelfDelBookPop) getActivity().findViewById(R.id.kb);
    bottomPop = (ShelfBottomPop) getActivity().findViewById(R.id.k_);
    popupDialog = new PopupDialogManager(getActivity(), handler);
  }

  public ShelfEditorListener getEditorListener() {
    return editorListener;
  }

  /**
   * Starts an edit on the given cell through the controller; unrelated to the editMode flag set by
   * the boolean overload.
   */
  public void setEditMode(View t, int position) {
    bookController.startEdit(t, position);
  }

  /**
   * Grid callbacks during drag and edit; the three drag hooks have empty bodies.
   */
  public ShelfEditorListener editorListener = new ShelfEditorListener() {
    @Override public void onDragStart() {

    }

    @Override public void onDragEnd() {

    }

    @Override public void onDragCancel() {

    }

    // Type 0 calls moveToGroup(from, to) with both indices; type 1 moves the book at from into the
    // group at to by that group's id, e.g. index 4 dropped on a group at index 1 calls
    // moveBookToGroup(4, groupId). Both need the adapter and from and to below the list size, and
    // the returned list replaces the adapter's.
    @Override public void onMove(int type, int from, int to) {
      List<ShelfInfo> shelfInfos = BookInfoMod.getInstance().getShelfInfos();
      switch (type) {
        case 0:
          if (shelfInfos != null && adapter != null && from < shelfInfos.size() && to < shelfInfos.size()) {
            List list = BookInfoMod.getInstance().moveToGroup(from, to);
            Logger.error("ahq", "MOVE_BOOK_TO_BOOK shelfinfos.size():" + list.size());
            adapter.setShelfInfos(list);
          }
          break;

        case 1:
          if (shelfInfos != null
              && adapter != null
              && from < shelfInfos.size()
              && to < shelfInfos.size()
              && shelfInfos.get(to) != null
              && shelfInfos.get(to).getGroup() != null) {
            List list = BookInfoMod.getInstance().moveBookToGroup(from, shelfInfos.get(to).getGroup().getId());
            Logger.error("ahq", "MOVE_BOOK_TO_GROUP shelfinfos.size():" + list.size());
            adapter.setShelfInfos(list);
          }
          break;

        default:
          break;
      }

      // Sent for every move type so the delete count and move button are recomputed.
      Message msg = handler.obtainMessage();
      msg.what = 2015030617;
      handler.sendMessage(msg);
    }

    @Override public void onChecked(boolean checked, int position) {
      if (adapter != null) {
        adapter.setChecked(checked, position);
      }
    }

    @Override public void onGroupAction(int action, int groupPosition, View obj) {
      if (adapter != null) {
        adapter.onGroupAction(action, groupPosition, obj);
      }
    }

    // Remembers the position, sends codes 100002 and 100003 (obj 0) to the sliding menu receiver,
    // and, if the adapter is not yet editing, stores the group index and enters book edit type 1,
    // which calls startDelete with groupPosition. The bottom bar shows after
    // AppConstants.HANDLER_DELAY_MS via a Handler on the calling thread.
    @Override public void onEditStart(int position, int groupIndex, int groupPosition) {
      currentPosition = position;
      // 分组

      Intent gestureIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
      gestureIntent.putExtra("what", 100002);
      getActivity().sendBroadcast(gestureIntent);

      Intent headerIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
      headerIntent.putExtra("what", 100003);
      headerIntent.putExtra("obj", 0);
      getActivity().sendBroadcast(headerIntent);

      if (getAdapter() != null && !getAdapter().isEditMode()) {
        groupController.setGroupIndex(groupIndex);
        enterBookEditMode(1, groupPosition);
      }

      refreshEditorBar();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (bottomPop != null) {
            bottomPop.show();
            bottomPop.refreshState();
          }
        }
      }, AppConstants.HANDLER_DELAY_MS);
    }
  };

  private void syncShelfBooks() {
    bookController.syncBooks();
  }

  private void syncShelfGroups() {
    bookController.syncGroups();
  }

  /**
   * Requests shelf ads only when the network is available: the URL is built from controller
   * bookShelf and action shelf, the request from BookInfoMod's getBookShelfADModified value, and
   * AdRequestCallback takes the reply. A JSONException while building is printed and no request is
   * sent.
   */
  private void loadShelfAd() {
    if (NetworkUtils.isNetworkAvailable()) {
      try {
        EasyHttp.request(ApiParams.buildControllerUrl("bookShelf", "shelf"),
            ApiParams.buildModifiedRequest(BookInfoMod.getInstance().getBookShelfADModified()),
            new AdRequestCallback(getActivity(), null));
        Logger.debug("获取广告 URL：" + ApiParams.buildControllerUrl("bookShelf", "shelf").toString() + "&");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 重置分组布局
   */
  private void resetGroupLayout() {
    bookController.resetGroupLayout();
  }

  /**
   * 刷新书籍布局
   */
  private void refreshBookLayout() {
    bookController.refreshBookLayout();
  }

  /**
   * 获取当前书籍总数目
   */
  public int getBookCount() {
    // Counts every adapter item regardless of type, since it is the list size; 0 when there is no
    // adapter or list.
    int bookCount = 0;
    if (adapter != null) {
      if (adapter.getItems() != null) {
        bookCount = adapter.getItems().size();
      }
    }
    return bookCount;
  }

  /**
   * 获取分组总数目
   */
  public int getGroupCount() {
    return groupController.getGroupCount();
  }

  /**
   * 进入书籍管理状态
   */
  public void enterBookEditMode(int editType, int groupPosition) {
    // Reads the count from the shared instance; with items, MainActivity's receiver gets code 1012
    // and applyEditAction turns edit mode on, otherwise a toast is shown. The count is a list
    // size, so the else branch covers exactly zero.
    int bookCount = getInstance().getBookCount();
    if (bookCount > 0) {
      Intent intent = new Intent("com.alretec.reader.MainActivity.RECEIVER");
      intent.putExtra("what", 1012);
      getActivity().sendBroadcast(intent);

      applyEditAction(editType, true, groupPosition);
    } else if (bookCount == 0) {
      ToastUtil.show(getActivity().getString(R.string.eg));
    }
  }

  /**
   * 进入书籍分组状态
   */
  public void enterGroupEditMode(int editType, int groupPosition) {
    // Same flow for groups, using the group controller's count and applyGroupAction.
    int groupCount = getInstance().getGroupCount();
    if (groupCount > 0) {
      Intent intent = new Intent("com.alretec.reader.MainActivity.RECEIVER");
      intent.putExtra("what", 1012);
      getActivity().sendBroadcast(intent);

      applyGroupAction(editType, true, groupPosition);
    } else if (groupCount == 0) {
      ToastUtil.show(getActivity().getString(R.string.eg));
    }
  }

  /**
   * 书籍编辑状态
   */
  public void applyEditAction(int editType, boolean mode, int groupPosition) {
    // The edit flag is set first, then the type picks the mode: 0 move, 1 delete (both given the
    // group position), 2 manage; other types only set the flag, and nothing happens without an
    // adapter.
    if (adapter != null) {
      adapter.setEditMode(mode);

      switch (editType) {
        case 0:
          adapter.startMove(groupPosition);
          break;

        case 1:
          adapter.startDelete(groupPosition);
          break;

        case 2:
          adapter.startManage();
          break;

        default:
          break;
      }
    }
  }

  /**
   * 分组编辑状态
   */
  public void applyGroupAction(int editType, boolean mode, int groupPosition) {
    groupController.applyAction(editType, mode, groupPosition);
  }

  /**
   * After the base detach, sets the support Fragment's private mChildFragmentManager field to null
   * by reflection; if that field does not exist or cannot be written, the exception is rethrown
   * wrapped in a RuntimeException.
   */
  @Override public void onDetach() {
    super.onDetach();
    try {
      Field childFieldManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFieldManager.setAccessible(true);
      childFieldManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  public void setGroupMode(int mode) {
    groupController.setMode(mode);
  }

  public void closeGroupPanel() {
    groupController.closePanel();
  }

  public void hideGroupNameEditor() {
    groupController.hideNameEditor();
  }

  /**
   * True only when the grid exists and reports its own edit mode.
   */
  public boolean isBookListEditing() {
    return bookController.getGridView() != null ? bookController.getGridView().isEditMode() : false;
  }

  public DragSortGridView getBookGridView() {
    return bookController.getGridView();
  }

  public void setBookGridView(DragSortGridView grid) {

    bookController.setGridView(grid);
  }

  // 当处于编辑模式或者输入模式时，返回按钮是否直接跳出书架
  public boolean handleBackPressed() {
    // Closes the first open layer in priority order: group popup, delete popup, then the visible
    // group layout; only when none is open does it return true. In input mode, a true
    // updateGroupName saves the name and ends input mode, while false only logs and leaves input
    // mode on.
    if (bookGroupPop != null && bookGroupPop.isShowing()) {
      bookGroupPop.hide();
    } else if (delBookPop != null && delBookPop.isShowing()) {
      delBookPop.hide();
    } else if (groupController.getGroupLayout() != null
        && groupController.getGroupLayout().getVisibility() == View.VISIBLE) {
      if (groupController.isInputMode()) {// 是否处于分组输入模式
        if (!groupController.updateGroupName()) {// 更改分组名称
          Log.i(TAG, "!updateGroupName()");
        } else {// 保存分组名称

          groupController.saveGroupName();
          groupController.setInputMode(false);
        }
      } else {
        // Outside input mode, a true updateGroupName ends group select mode (type 2, off) unless
        // books are being edited, sets canScroll false while the bottom bar shows and true
        // otherwise, and hides the name editor if the group layout is still visible.
        if (groupController.updateGroupName()) {
          if (adapter != null && !adapter.isEditMode()) {
            applyGroupAction(2, false, -1);
          }
          if (bottomPop != null && bottomPop.isShowing()) {
            SlidingActivity.canScroll = false;
          } else {
            SlidingActivity.canScroll = true;
          }
          // 关闭分组的编辑面板
          if (groupController.getGroupLayout() != null
              && groupController.getGroupLayout().getVisibility() == View.VISIBLE) {
            groupController.hideNameEditor();
          }
        }
      }
    } else {
      return true;
    }
    return false;
  }

  /**
   * When the bottom bar is showing, sends codes 100001 and 100003 (obj View.VISIBLE) to the
   * sliding menu receiver, hides the bar, sets canScroll true and returns false. Returns true with
   * no activity, no bar, or a hidden bar.
   */
  public boolean handleBottomBackPress() {
    boolean handleBack = true;
    Context context = getActivity();
    if (context != null) {
      if (bottomPop == null) return true;
      if (bottomPop.isShowing()) {
        Intent headerIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
        headerIntent.putExtra("what", 100001);
        context.sendBroadcast(headerIntent);

        Intent gestureIntent = new Intent("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER");
        gestureIntent.putExtra("what", 100003);
        gestureIntent.putExtra("obj", View.VISIBLE);
        context.sendBroadcast(gestureIntent);

        bottomPop.hide();
        SlidingActivity.canScroll = true;
        handleBack = false;
      }
    }
    return handleBack;
  }

  /**
   * 处理添加图书时是否正在显示
   */
  public boolean handleAddPopBackPress() {
    // False means the add-books popup was open and is now hidden; true means the back press is
    // still unhandled.
    if (addBooksPop != null && addBooksPop.isShowing()) {
      addBooksPop.hide();
      return false;
    } else {
      return true;
    }
  }

  public DragLayer getDragLayer() {
    return bookController.getDragLayer();
  }

  public ShelfBooks getAdapter() {
    return adapter;
  }

  // 首次调用时记录时间，之后距离该时间超过间隔才返回 true
  private boolean shouldShowTip() {
    boolean shouldShowTip = false;
    // A stored 0 counts as not yet recorded; the limit is 600000 ms, ten minutes, and the start
    // time is never updated afterward. Example: recorded at t, a call at t+9 min returns false,
    // and any call from t+10 min on returns true.
    Long firstIsNew = MainApplication.getSharePrefer().getLong("firstIsNewTime", 0L);
    if (firstIsNew == 0L) {
      MainApplication.getSharePrefer().edit().putLong("firstIsNewTime", System.currentTimeMillis()).apply();
    } else {
      //            10分钟一次
      Long calendarDiff = System.currentTimeMillis() - firstIsNew;
      if (calendarDiff >= 600000L) {
        shouldShowTip = true;
      }
    }
    return shouldShowTip;
  }

  public int getGroupPosition() {
    return groupController.getGroupPosition();
  }

  public Handler getHandler() {
    return handler;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }

  public int getGroupCheckedCount() {
    return groupController.getCheckedCount();
  }

  public void setGroupIndex(int index) {
    groupController.setGroupIndex(index);
  }

  public ShelfAddBooksPop getAddBooksPop() {
    return addBooksPop;
  }

  public ShelfBookGroupPop getBookGroupPop() {
    return bookGroupPop;
  }

  public ShelfDelBookPop getDelBookPop() {
    return delBookPop;
  }

  public ShelfBottomPop getBottomPop() {
    return bottomPop;
  }

  public PopupDialogManager getPopupDialog() {
    return popupDialog;
  }

  public ShelfAdapter getGroupAdapter() {
    return groupController.getAdapter();
  }

  public RelativeLayout getGroupLayout() {
    return groupController.getGroupLayout();
  }

  /**
   * Applies the given soft-input mode to the host window, only while an activity is attached.
   */
  public void setSoftInputMode2(int soft) {
    if (getActivity() != null) {
      getActivity().getWindow().setSoftInputMode(soft);
    }
  }

  /**
   * The host must be MainActivity; the view goes to its addIgnoredView only while attached and
   * added.
   */
  public void addIgnoredView2(View editText) {
    if (getActivity() != null && isAdded()) {
      MainActivity ac = (MainActivity) getActivity();
      ac.addIgnoredView(editText);
    }
  }

  public boolean isEditMode() {
    return editMode;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public ShelfBookController getBookController() {
    return this.bookController;
  }

  /**
   * Uses the default EventBus thread mode, which runs it on the posting thread. 10001 reloads the
   * adapter from BookInfoMod, 10002 resets the group layout, 10003 refreshes the book layout;
   * other codes are ignored.
   */
  @Subscribe public void onEventMainThread(BusEvent event) {
    switch (event.getEvent()) {
      case 10001:
        /** 直接更新数据 */
        adapter.setShelfInfos(BookInfoMod.getInstance().getShelfInfos());
        break;
      case 10002:
        /** 刷新分组状态 */
        resetGroupLayout();
        break;
      case 10003:
        /** 刷新书籍状态 */
        refreshBookLayout();
        break;
      default:

        break;
    }
  }

  /**
   * The sticky 70001 event is removed from EventBus's sticky store before the ad reloads, so it is
   * not delivered again on a later registration.
   */
  @SuppressWarnings("unused") @Subscribe(sticky = true) public void onStickEvent(BusEvent event) {
    switch (event.getEvent()) {
      case 70001:
        /** 移除粘性事件后重新加载书架广告位 */
        EventBus.getDefault().removeStickyEvent(event);
        loadShelfAd();
        break;
      default:

        break;
    }
  }

  /**
   * Turns each broadcast into a message whose what is the intent's what extra (0 when absent) and
   * whose obj is its serializable obj extra; arg1 is never set, so a 100004 broadcast reaches
   * handleMenuAction with action 0.
   */
  class ShelfActionReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      if (intent != null && handler != null) {
        android.os.Message msg =
            handler.obtainMessage(intent.getIntExtra("what", 0), intent.getSerializableExtra("obj"));
        handler.sendMessage(msg);
      }
    }
  }
}
