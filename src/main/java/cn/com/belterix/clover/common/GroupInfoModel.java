/*
 * Reads the user's groups from the cache under "group_infos" on each call. The instance itself
 * holds no data.
 */
package cn.com.belterix.clover.common;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.contact.bean.ForumDTO;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The user's groups, as cached under "group_infos".
 */
public class GroupInfoModel {

    public static final AtomicReference<GroupInfoModel> sInstance =
            new AtomicReference<>(new GroupInfoModel());

    public List<ForumDTO> getGroupInfos() {
        // The cast is unchecked, so a wrongly typed stored value fails only where an element is
        // used.
        return (List<ForumDTO>) AppContext.getInstance().getCacheUtils().readObject("group_infos");
    }
}
