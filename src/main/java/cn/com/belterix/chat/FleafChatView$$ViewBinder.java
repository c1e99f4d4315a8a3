/*
 * Binds FleafChatView's view fields to views found in the given source by resource id, and clears
 * them again. bind looks up each view as required, so a missing one fails with the field name in
 * the message, and it casts wherever the field needs a narrower type. unbind nulls the same nine
 * fields, so the target keeps no view references afterwards.
 */
package cn.com.belterix.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;

public class FleafChatView$$ViewBinder<T extends FleafChatView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'chatPanel'");
    target.chatPanel = finder.castView(view, R.id.fragment_container, "field 'chatPanel'");
    view = finder.findRequiredView(source, R.id.widget_chat_layout, "field 'chatInput'");
    // chatInput and llRecorderBox are assigned the found view without castView, unlike the other
    // fields.
    target.chatInput = view;
    view = finder.findRequiredView(source, R.id.view_chat_content_listview, "field 'lvMessages'");
    target.lvMessages = finder.castView(view, R.id.view_chat_content_listview, "field 'lvMessages'");
    view = finder.findRequiredView(source, R.id.view_chat_recorder_box, "field 'llRecorderBox'");
    target.llRecorderBox = view;
    view = finder.findRequiredView(source, R.id.view_chat_recorder_bmp, "field 'ivRecorderBmp'");
    target.ivRecorderBmp = finder.castView(view, R.id.view_chat_recorder_bmp, "field 'ivRecorderBmp'");
    view = finder.findRequiredView(source, R.id.view_chat_recorder_tips, "field 'tvRecorderTip'");
    target.tvRecorderTip = finder.castView(view, R.id.view_chat_recorder_tips, "field 'tvRecorderTip'");
    view = finder.findRequiredView(source, R.id.newMsgCount, "field 'newMsgText'");
    target.newMsgText = finder.castView(view, R.id.newMsgCount, "field 'newMsgText'");
    view = finder.findRequiredView(source, R.id.notice, "field 'noticeHeader'");
    target.noticeHeader = finder.castView(view, R.id.notice, "field 'noticeHeader'");
    view = finder.findRequiredView(source, R.id.voiceInput, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.voiceInput, "field 'inputLayout'");
  }

  /**
   * Must reset every field that bind sets; a new binding needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.chatPanel = null;
    target.chatInput = null;
    target.lvMessages = null;
    target.llRecorderBox = null;
    target.ivRecorderBmp = null;
    target.tvRecorderTip = null;
    target.newMsgText = null;
    target.noticeHeader = null;
    target.inputLayout = null;
  }
}
