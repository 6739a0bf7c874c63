/*
 * Collects stateless one-line static helpers that Java callers can reach through @JvmStatic. They
 * build strings, read Android resources and LiveData, register and resolve Koin definitions,
 * inflate data-binding layouts and hand a logout model to a ScreenListener. No helper keeps state
 * between calls, so they can be called in any order. The ScreenListener extension at the end is
 * the short form of enqueueTask.
 */
package app.util.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.flow.action.FlowAction
import app.flow.listener.ScreenListener
import app.sdk.request.model.DoLogoutSdkModel
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.DefaultConstructorMarker
import org.xmlpull.v1.XmlPullParser

object ViewHelpers {

    /**
     * A null on either side is written as "null" by String?.plus, so joinStrings(null, "x") gives
     * "nullx".
     */
    @JvmStatic
    fun joinStrings(a: String?, b: String?): String {
        return a + b
    }

    /**
     * A null a becomes "null", and b is written in decimal, so ("id", 7) gives "id7".
     */
    @JvmStatic
    fun joinWithInt(a: String?, b: Int): String {
        return a.toString() + b
    }

    /**
     * Int arithmetic wraps silently on overflow: "a" hashes to 97, so offset 3 and factor 31 give
     * 100 * 31 = 3100.
     */
    @JvmStatic
    fun hashWithOffset(s: String, offset: Int, factor: Int): Int {
        return (s.hashCode() + offset) * factor
    }

    /**
     * The fragment is written through its toString, and any null argument appears as "null".
     */
    @JvmStatic
    fun joinWithValue(a: String?, b: Fragment?, c: String?): String {
        return a.toString() + b + c
    }

    /**
     * The caller's builder keeps the appended text, and the returned string holds the builder's
     * whole content, not only the new part.
     */
    @JvmStatic
    fun appendStringAndChar(builder: StringBuilder, a: String?, c: Char): String {
        return builder.append(a).append(c).toString()
    }

    /**
     * The builder is returned so callers can keep appending, and a null a is appended as "null".
     */
    @JvmStatic
    fun newBuilderWith(a: String?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun newBuilderWithTwo(a: String?, b: String?): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    /**
     * The simple name is written twice: class Foo with "(" and ")" appends "Foo(Foo)".
     */
    @JvmStatic
    fun buildClassLabel(clazz: Class<*>, builder: StringBuilder, a: String?, b: String?): String {
        return builder.append(clazz.getSimpleName()).append(a).append(clazz.getSimpleName())
            .append(b).toString()
    }

    @JvmStatic
    fun joinThreeStrings(a: String?, b: String?, c: String?): String {
        return a + b + c
    }

    /**
     * The text starts with a space and lands in the caller's builder, and the whole builder
     * content is returned.
     */
    @JvmStatic
    fun appendViewText(recyclerView: RecyclerView, builder: StringBuilder): String {
        // RecyclerView's exceptionLabel() is package-private; the same label from its public getters.
        return builder.append(" $recyclerView, adapter:${recyclerView.adapter}, layout:${recyclerView.layoutManager}, context:${recyclerView.context}").toString()
    }

    /**
     * With mask 2, bit 0 is clear, so the action is used and must be non-null or !! throws. The
     * default mask of 1 always builds the no-argument model.
     */
    @JvmStatic
    fun enqueueTask(
        action: FlowAction? = null,
        mask: Int = 1,
        marker: DefaultConstructorMarker? = null,
        listener: ScreenListener
    ) {
        // Bit 0 of the mask selects the constructor's default value for the action
        listener.onTransactionAction(
            if ((mask and 1) != 0) DoLogoutSdkModel() else DoLogoutSdkModel(action!!)
        )
    }

    /**
     * getString throws Resources.NotFoundException when id names no string resource.
     */
    @JvmStatic
    fun getStringResource(context: Context, id: Int, type: String?): String {
        return context.getResources().getString(id)
    }

    @JvmStatic
    fun getActivityString(context: Activity, id: Int, type: String?): String {
        return context.getResources().getString(id)
    }

    /**
     * The boolean is appended as "true" or "false", followed by c.
     */
    @JvmStatic
    fun appendBooleanAndChar(builder: StringBuilder, a: Boolean, c: Char): String {
        return builder.append(a).append(c).toString()
    }

    @JvmStatic
    fun joinObject(a: String?, b: Any?): String {
        return a.toString() + b
    }

    /**
     * Both strings go into the caller's builder, and the whole builder content is returned.
     */
    @JvmStatic
    fun appendTwoStrings(builder: StringBuilder, a: String?, b: String?): String {
        return builder.append(a).append(b).toString()
    }

    @JvmStatic
    fun newBuilderWithThree(a: String?, b: String?, c: String?): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun getNonNullValue(liveData: MutableLiveData<*>, type: String?): Any {
        // Throws NullPointerException when the value is null, so only call this once a value is
        // set.
        return liveData.value!!
    }

    /**
     * Wrapping the definition in FactoryInstanceFactory makes each resolution build a new
     * instance. indexPrimaryType then registers it in module under the definition's primary type.
     */
    @JvmStatic
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun bindAdapter(
        definition: org.koin.core.definition.BeanDefinition<Any?>,
        module: org.koin.core.module.Module,
        ownerModule: org.koin.core.module.Module,
        moduleName: String?,
        factoryName: String?
    ) {
        val factory = org.koin.core.instance.FactoryInstanceFactory(definition)
        module.indexPrimaryType(factory)
    }

    /**
     * Reads the injected parameter at index filterType as kClass, and a null kClass throws
     * NullPointerException before the lookup.
     */
    @JvmStatic
    fun createInstance(
        qualifier: org.koin.core.scope.Scope,
        type: String?,
        scope: org.koin.core.parameter.ParametersHolder,
        scopeType: String?,
        kClass: Class<*>?,
        filterType: Int
    ): Any? {
        return scope.elementAt(filterType, kClass!!.kotlin)
    }

    /**
     * Later changes to the argument do not show in the copy, and writes to the result throw
     * UnsupportedOperationException.
     */
    @JvmStatic
    fun copyUnmodifiableMap(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
        return Collections.unmodifiableMap(HashMap(map))
    }

    @JvmStatic
    fun appendPositionDescription(
        parser: XmlPullParser,
        builder: StringBuilder,
        a: String?
    ): String {
        // The parser's readable position is appended before a, and the whole builder content is
        // returned.
        return builder.append(parser.getPositionDescription()).append(a).toString()
    }

    @JvmStatic
    fun inflateBinding(
        inflaterContext: LayoutInflater,
        typeName: String?,
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup?,
        attachToParent: Boolean,
        tag: String?
    ): ViewDataBinding {
        // Inflation uses inflater, and with attachToParent true the new root is added to parent.
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent)
    }

    /**
     * The result is computed as (a - b) * t + valueType: a 10, b 4, t 0.5 and valueType 1 give 6 *
     * 0.5 + 1 = 4.
     */
    @JvmStatic
    fun lerp(a: Float, b: Float, t: Float, valueType: Float): Float {
        return (a - b) * t + valueType
    }
}

/**
 * The form the fragments call on their listener; ViewHelpers.enqueueTask does the work.
 */
fun ScreenListener.enqueueTask() = ViewHelpers.enqueueTask(listener = this)
