/*
 * Base presenter for screens that show a list of one entity type M: each assignment to list is
 * pushed to the view together with the empty-view flag. The list is reloaded when the authorized
 * channel emits and when a screen launched from here returns. Item operations from the freshener
 * channel are filtered by the runtime class of M and collected by a batching actor on
 * Dispatchers.Default. Each batch is then applied on the presenter's own scope, so the view gets
 * at most one new list per batch. Subclasses perform the actual loading in updateList.
 */
package tv.dradaro.app.android.ui.screens.base.list

import android.os.SystemClock
import com.garmevex.base.launchers.ActivityLauncher
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.selects.select
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.extensions.changeItem
import tv.dradaro.app.android.ui.screens.base.BasePresenter

abstract class BaseListPresenter<M, VIEW : BaseListView<M>> : BasePresenter<VIEW>() {

    companion object {
        private const val DEFAULT_REQUEST_CODE = 9376
    }

    protected var waitUpdateList = false
        private set

    /**
     * Initializers and the init block run in textual order, so batchActor and jClass must stay
     * above the init block that uses them.
     */
    private val batchActor = createBatchActor()

    private val jClass: Class<M> = getEntityClass()

    protected open var list: List<M> = emptyList()
        set(value) {
            field = value
            viewState.setList(value)
            // The empty-view flag is recomputed on every assignment, and subclasses can change the
            // rule through isShowEmptyView.
            viewState.showEmptyView(isShowEmptyView(value))
        }

    init {
        launch {
            bucket.authorizedChannel.consumeEach {
                yield()
                // The waiting indicator is shown only when there is nothing on screen yet.
                updateList(list.isEmpty())
            }
        }
        launch {
            bucket.freshener.channel.consumeEach { operation ->
                if (isInstance(operation.item)) {
                    batchActor.send(operation)
                }
            }
        }
    }

    // Resolves M from the generic superclass of the concrete presenter.
    private fun getEntityClass(): Class<M> {
        var c:Class<*> = javaClass
        // Walks up to the direct subclass of BaseListPresenter, whose generic superclass holds M;
        // for Bar : Foo and Foo : BaseListPresenter<Movie, V>, the loop stops at Foo and yields
        // Movie.
        while (c.superclass != null && c.superclass != BaseListPresenter::class.java) {
            c = c.superclass!!
        }
        // If the direct subclass passes a type variable instead of a concrete type, the else
        // branch throws.
        val type = (c.genericSuperclass as ParameterizedType).run {
            actualTypeArguments[0]
        }
        return when (type) {
            is Class<*> -> type as Class<M>
            is ParameterizedType -> type.rawType as Class<M>
            else -> throw IllegalArgumentException("Unknown type = $type")
        }
    }

    protected open fun updateItems(list: List<Operation<*>>) {
        // Works on a copy and reassigns only if some operation changed it, so the setter and the
        // view run once per batch.
        val currentList = this.list.toMutableList()
        var isNeedUpdate = false
        list.forEach {
            // The non-short-circuit or makes every operation apply even after an earlier one
            // returned true.
            isNeedUpdate = isNeedUpdate or updateItemAny(currentList as MutableList<Any>, it as Operation<Any>)
        }
        if (isNeedUpdate) {
            this.list = currentList
        }
    }

    /**
     * Bridges the star-projected operations to M with unchecked casts; overriding it lets a
     * subclass handle other item types.
     */
    protected open fun updateItemAny(currentMutableList: MutableList<Any>, operation: Operation<Any>) = updateItem(currentMutableList as MutableList<M>, operation as Operation<M>)

    protected open fun updateItem(currentMutableList: MutableList<M>, operation: Operation<M>): Boolean {
        when (operation.type) {
            // Only UPDATE is applied, and the list is replaced only if changeItem reports a
            // change.
            Operation.Type.UPDATE -> return currentMutableList.changeItem(operation.item)
            else -> Unit
        }
        return false
    }

    fun requestUpdateList() = updateList(true)

    protected open fun isInstance(item: Any) = jClass.isInstance(item)

    protected abstract fun updateList(showWaiting: Boolean = true)

    override fun handleSourceError(sourceError: SourceError) {
        when (sourceError) {
            SourceError.NO_CONNECTION -> viewState.showBottomMessage(createErrorText(sourceError))
            else -> super.handleSourceError(sourceError)
        }
    }

    protected open fun isShowEmptyView(list: List<M>) = list.isEmpty()

    override fun ActivityLauncher.launch() {
        // Remains true while the launched screen is open and is cleared when its result arrives.
        waitUpdateList = true
        launchForResult(DEFAULT_REQUEST_CODE)
    }

    override fun onLaunchResult(requestCode: Int, result: Boolean, data: Serializable?): Boolean {
        when (requestCode) {
            DEFAULT_REQUEST_CODE -> {
                waitUpdateList = false
                updateList(list.isEmpty())
                return true
            }
        }
        return super.onLaunchResult(requestCode, result, data)
    }

    // Collects operations and applies them in batches once maxSize is reached
    // or maxTime has passed since the first operation of the batch.
    private fun createBatchActor(maxSize: Int = 100, maxTime: Int = 500) = actor<Operation<*>>(Dispatchers.Default) {
        val batch = ArrayList<Operation<*>>(maxSize)
        var deadline = 0L
        while (true) {
            val timeLeft = deadline - SystemClock.elapsedRealtime()
            // The && binds tighter than ||, so a flush happens when a non-empty batch is past its
            // deadline or the batch holds maxSize items. For example, a first item at 1000 ms sets
            // the deadline to 1500, and at 1600 timeLeft clamps to 0, which triggers the flush.
            if (batch.isNotEmpty() && timeLeft.orZero() <= 0L || batch.size >= maxSize) {
                // A copy is needed because batch is cleared right after.
                val batchList = batch.toList()
                this@BaseListPresenter.launch {
                    updateItems(batchList)
                }
                batch.clear()
                continue
            }
            select<Unit> {
                onReceive { operation ->
                    if (!batch.contains(operation)) {
                        batch.add(operation)
                    }
                    if (batch.size == 1) {
                        deadline = SystemClock.elapsedRealtime() + maxTime
                    }
                }
                // With an empty batch there is no timeout, so the select waits for the next
                // operation.
                if (batch.isNotEmpty()) {
                    onTimeout(timeLeft.orZero()) {}
                }
            }
            if (!isActive) break
        }
    }

    private fun Long.orZero(): Long =  if (this < 0) 0 else this

}
