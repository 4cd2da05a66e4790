/*
 * Tests the Android category's top aggregate recipe against Kotlin samples that are written with
 * their expected search markers already in place. assertMarked strips the markers from a sample
 * and parses it after the Android declaration sources so that its calls and types resolve. It then
 * runs the aggregate and requires the printed result to equal the marked sample. Unmarked lines in
 * the samples are the negative cases: they show which call shape, argument, owner type or
 * enclosing class and method keeps a finding from being reported.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AndroidTest {

    /** The few Android types the samples use, one package a source, so that their calls resolve. */
    private val stubs = listOf(
        """
        package android.os
        open class AsyncTask<P, G, R>
        class Looper { companion object { fun getMainLooper() = Looper() } }
        class Handler() { constructor(looper: Looper) : this() }
        interface Parcelable
        """,
        """
        package android.util
        class Log { companion object { fun d(tag: String, msg: String) = 0 } }
        """,
        """
        package android.content
        open class Context { fun getColor(id: Int) = 0; fun getColor(id: Int, theme: Any?) = 0 }
        interface SharedPreferences { fun edit(): Editor
            interface Editor { fun putInt(k: String, v: Int): Editor; fun commit(): Boolean } }
        class Intent { companion object { const val ACTION_PICK = "p"; const val ACTION_VIEW = "v" } }
        """,
        """
        package android.app
        open class Activity : android.content.Context() { fun <T> findViewById(id: Int): T? = null }
        """,
        """
        package android.view
        open class View { fun <T> findViewById(id: Int): T? = null; open fun onDraw(canvas: Any?) {} }
        """,
        """
        package androidx.fragment.app
        open class Fragment { val viewLifecycleOwner: Any get() = this
            open fun onAttach(activity: android.app.Activity) {}; open fun onAttach(context: android.content.Context) {}
            open fun onActivityCreated(state: Any?) {} }
        """,
        """
        package androidx.lifecycle
        open class LiveData<T> { fun observe(owner: Any, observer: (T) -> Unit) {} }
        class MutableLiveData<T> : LiveData<T>()
        """,
        """
        package androidx.room
        annotation class Query(val value: String)
        """,
        """
        package kotlinx.coroutines.flow
        interface Flow<T>
        """,
        """
        package android.webkit
        class WebSettings { fun setJavaScriptEnabled(on: Boolean) {} }
        class WebView { val settings = WebSettings(); fun loadUrl(url: String) {} }
        """,
    ).map { it.trimIndent() }

    /**
     * Runs the category's top aggregate, which holds every Android recipe, on [expected] with its
     * search markers taken out, and checks that exactly those markers come back.
     */
    private fun assertMarked(expected: String) {
        val source = expected.trimIndent().replace(Regex("""/\*~~\(.*?\)~~>\*/"""), "")
        // The sample is appended after every declaration source, so its result is the only one
        // expected to change.
        val results = Android.run(KotlinParser().parse(*(stubs + source).toTypedArray()), InMemoryExecutionContext())
        // single() requires exactly one changed result: the declaration sources must come through
        // untouched, and a sample with no findings fails here.
        assertEquals(expected.trimIndent(), results.single().after.printAll())
    }

    /**
     * One sample for each family of finding. The chain prefs.edit().putInt(...).commit() gets two
     * markers in front of it, the commit finding first and the edit finding second. The synthetic
     * import is marked even though no source declares that package.
     */
    @Test
    fun topAggregateMarksSmellsOfEveryKind() = assertMarked(
        """
        package com.example

        import android.content.SharedPreferences
        import android.os.AsyncTask
        import android.util.Log
        import android.webkit.WebView
        import androidx.lifecycle.MutableLiveData
        /*~~(kotlinx.android.synthetic import — migrate to ViewBinding)~~>*/import kotlinx.android.synthetic.main.screen.*

        class Screen(private val web: WebView) {
            val /*~~(public MutableLiveData — expose LiveData<T>, keep MutableLiveData private)~~>*/count = /*~~(MutableLiveData — consider MutableStateFlow)~~>*/MutableLiveData<Int>()
            fun load(prefs: SharedPreferences) {
                /*~~(AsyncTask — migrate to coroutines)~~>*/AsyncTask<String, Int, String>()
                /*~~(Editor.commit() — prefer apply() unless ordering matters)~~>*//*~~(prefs.edit() — use AndroidX edit { } extension)~~>*/prefs.edit().putInt("n", 1).commit()
                /*~~(android.util.Log — consider Timber or androidx.tracing)~~>*/Log.d("Screen", "load")
                /*~~(WebView.loadUrl — verify trust; consider CustomTabsIntent)~~>*/web.loadUrl("https://example.com")
            }
        }
        """
    )

    /**
     * Each marked call sits next to an unmarked twin: Handler() against Handler(looper), getColor
     * with one argument against the two-argument overload, setJavaScriptEnabled(true) against
     * false, and Intent.ACTION_PICK against ACTION_VIEW and against a constant of the same name on
     * another object.
     */
    @Test
    fun argumentsAndOwnerDecideWhetherACallIsMarked() = assertMarked(
        """
        package com.example

        import android.content.Context
        import android.content.Intent
        import android.os.Handler
        import android.os.Looper
        import android.webkit.WebView

        object Codes { const val ACTION_PICK = "p" }

        fun use(context: Context, web: WebView) {
            /*~~(Handler() without explicit Looper — pass Looper.getMainLooper())~~>*/Handler()
            Handler(Looper.getMainLooper())
            /*~~(deprecated resource getter — use ContextCompat / AppCompatResources)~~>*/context.getColor(1)
            context.getColor(1, null)
            /*~~(setJavaScriptEnabled(true) — verify trust of loaded content)~~>*/web.settings.setJavaScriptEnabled(true)
            web.settings.setJavaScriptEnabled(false)
            val picked = listOf(/*~~(ACTION_PICK — consider PickVisualMedia / OpenDocument)~~>*/Intent.ACTION_PICK, Intent.ACTION_VIEW, Codes.ACTION_PICK)
        }
        """
    )

    /**
     * The same call is judged by where it sits. observe(this) is marked only in a Fragment
     * subclass, and Thread.start() only in an Activity subclass. findViewById in a View gets a
     * second marker when it is inside onDraw, and the two markers print one after the other.
     */
    @Test
    fun enclosingClassAndMethodDecideContextSmells() = assertMarked(
        """
        package com.example

        import android.app.Activity
        import android.view.View
        import androidx.fragment.app.Fragment
        import androidx.lifecycle.LiveData

        class Home : Fragment() {
            fun bind(data: LiveData<Int>) {
                /*~~(LiveData.observe(this) in Fragment — use viewLifecycleOwner)~~>*/data.observe(this) { }
                data.observe(viewLifecycleOwner) { }
            }
        }

        class Plain {
            fun bind(data: LiveData<Int>) { data.observe(this) { } }
            fun work() { Thread { }.start() }
        }

        class Main : Activity() {
            fun work() { /*~~(Thread.start() in UI component — use lifecycleScope/viewModelScope)~~>*/Thread { }.start() }
        }

        class Chart : View() {
            override fun onDraw(canvas: Any?) { /*~~(findViewById — consider ViewBinding)~~>*//*~~(findViewById in onDraw — cache outside the hot path)~~>*/findViewById<View>(1) }
            fun setUp() { /*~~(findViewById — consider ViewBinding)~~>*/findViewById<View>(2) }
        }
        """
    )

    @Test
    fun declarationsAreJudgedByOverrideTypesAndModifiers() = assertMarked(
        """
        package com.example

        import android.app.Activity
        import android.content.Context
        import android.os.Parcelable
        import androidx.fragment.app.Fragment
        import androidx.lifecycle.LiveData
        import androidx.lifecycle.MutableLiveData
        import androidx.room.Query
        import kotlinx.coroutines.flow.Flow

        class Home : Fragment() {
            override fun /*~~(onAttach(Activity) — override onAttach(Context))~~>*/onAttach(activity: Activity) {}
            override fun onAttach(context: Context) {}
            override fun /*~~(onActivityCreated — use onViewCreated)~~>*/onActivityCreated(state: Any?) {}
        }

        class Helper { fun onActivityCreated(state: Any?) {} }

        interface Dao {
            @Query("a") fun /*~~(@Query without suspend/Flow/LiveData — runs on calling thread)~~>*/all(): List<Int>
            @Query("b") suspend fun one(): Int
            @Query("c") fun watch(): Flow<Int>
            @Query("d") fun live(): LiveData<Int>
        }

        class Model {
            private val state: MutableLiveData<Int> = /*~~(MutableLiveData — consider MutableStateFlow)~~>*/MutableLiveData()
            fun update() { val local: MutableLiveData<Int> = /*~~(MutableLiveData — consider MutableStateFlow)~~>*/MutableLiveData() }
        }

        class /*~~(Parcelable without @Parcelize — use kotlin-parcelize)~~>*/Manual : Parcelable
        @Parcelize class Generated : Parcelable
        """
    )
}
