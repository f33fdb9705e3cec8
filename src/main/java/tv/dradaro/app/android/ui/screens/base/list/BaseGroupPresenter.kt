/*
 * Base presenter for lists of groups. It sends each change either to the generic list handling or
 * to an in-place swap of the group that holds a changed element. Whole groups go to the
 * superclass. An UPDATE of a single element rebuilds the group that owns it and puts the new group
 * back at the same index.
 */
package tv.dradaro.app.android.ui.screens.base.list

import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.changeItem

abstract class BaseGroupPresenter<VIEW : BaseListView<Group<*>>> : BaseListPresenter<Group<*>, VIEW>() {

    /**
     * Videos and video groups both count as items of this list.
     */
    override fun isInstance(item: Any): Boolean {
        return item is Video || item is VideoGroup
    }

    override fun updateItemAny(currentMutableList: MutableList<Any>, operation: Operation<Any>): Boolean {
        val type = operation.type
        val item = operation.item

        if (item is Group<*>) {
            return super.updateItemAny(currentMutableList, operation)
        }

        // For an element UPDATE, the hook runs first, and then only the first group whose list
        // contains the element is replaced. Any other operation on an element falls through and
        // returns false.
        if (item is Group.Element && type == Operation.Type.UPDATE) {
            onUpdateListFromChannel()

            // Replace the group holding the updated element with a copy that contains the new element
            for (group in currentMutableList as MutableList<Group<Group.Element>>) {
                val list = group.list
                if (list != null && list.contains(item)) {
                    val mutableList = list.toMutableList()
                    if (mutableList.changeItem(item)) {
                        // The group is rebuilt through toMutable with the changed list instead of
                        // being edited in place. The result is a new group instance at the old
                        // position.
                        val newGroup = group.toMutable().apply { this.list = mutableList }
                        val index = currentMutableList.indexOf(group)
                        if (index != -1) {
                            currentMutableList.removeAt(index)
                            currentMutableList.add(index, newGroup)
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Hook that runs on every element UPDATE, before the search for its group; it does nothing by
     * default.
     */
    protected open fun onUpdateListFromChannel() {}
}
