/*
 * Wires a DrawerMenuView to its menu layout. The target receives four container layouts and four
 * section buttons, and debounced click listeners are attached to twenty views. The movies, cinefan
 * and candy buttons each call their own handler. The promotions button calls its own handler and
 * then onOptionClick, and sixteen more views call only onOptionClick. The constructor must run
 * before unbind, which detaches every listener, nulls the stored fields and may run only once per
 * binding.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class DrawerMenuView_ViewBinding implements Unbinder {
    private DrawerMenuView target;

    /**
     * One field per clickable view, twenty in all, each kept only so that unbind can remove the
     * listener installed on it in the constructor.
     */
    private View view7f080169;
    private View view7f08015d;
    private View view7f08015b;
    private View view7f08016a;
    private View view7f080164;
    private View view7f080167;
    private View view7f080168;
    private View view7f080165;
    private View view7f08016e;
    private View view7f08016d;
    private View view7f080161;
    private View view7f080162;
    private View view7f080163;
    private View view7f08016c;
    private View view7f08016b;
    private View view7f080166;
    private View view7f08015e;
    private View view7f08015f;
    private View view7f080160;
    private View view7f08015c;

    public DrawerMenuView_ViewBinding(DrawerMenuView target) {
        // With one argument, the target view is also the root searched for every id.
        this(target, target);
    }

    /**
     * Every lookup is required. A missing id, or a view of the wrong class, throws during
     * construction, so the layout must contain all twenty-four of these views.
     */
    public DrawerMenuView_ViewBinding(final DrawerMenuView target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view; its value is copied into a dedicated
        // field before the next lookup overwrites it.
        View view;
        // The four container layouts are only stored on the target. They get no listener, so they
        // have no view field here and unbind has nothing to detach for them.
        target.billboardOptionsLayout = Utils.findRequiredViewAsType(source, R.id.menu_billboard_options, "field 'billboardOptionsLayout'", LinearLayout.class);
        target.moviesSideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_movies, "field 'moviesSideMenu'", LinearLayout.class);
        target.cinefanSideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_cinefan, "field 'cinefanSideMenu'", LinearLayout.class);
        target.candySideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_candy, "field 'candySideMenu'", LinearLayout.class);
        // For each of the four stored buttons, findRequiredView fetches the view once, castView
        // checks that it is a FontButton before it goes into the target field, and the same
        // instance then receives the listener.
        view = Utils.findRequiredView(source, R.id.menu_button_movies, "field 'moviesButton' and method 'onMoviesButtonClick'");
        target.moviesButton = Utils.castView(view, R.id.menu_button_movies, "field 'moviesButton'", FontButton.class);
        view7f080169 = view;
        // After each click it accepts, DebouncingOnClickListener ignores further clicks until a
        // runnable it posts to the view has run. It then forwards the accepted click to doClick,
        // which passes the clicked view on to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoviesButtonClick(p0);
            }
        });
        // The cinefan and candy buttons repeat the movies pattern, each with its own handler.
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan, "field 'cinefanButton' and method 'onCinefanButtonClick'");
        target.cinefanButton = Utils.castView(view, R.id.menu_button_cinefan, "field 'cinefanButton'", FontButton.class);
        view7f08015d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCinefanButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_candy, "field 'candyButton' and method 'onCandyButtonClick'");
        target.candyButton = Utils.castView(view, R.id.menu_button_candy, "field 'candyButton'", FontButton.class);
        view7f08015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCandyButtonClick(p0);
            }
        });
        // The promotions button drives two handlers on the same view: onPromocionesButtonClick
        // runs first and onOptionClick second. Whatever the first one changes on the target is
        // already in place when the second one runs.
        view = Utils.findRequiredView(source, R.id.menu_button_promociones, "field 'promocionesButton', method 'onPromocionesButtonClick', and method 'onOptionClick'");
        target.promocionesButton = Utils.castView(view, R.id.menu_button_promociones, "field 'promocionesButton'", FontButton.class);
        view7f08016a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPromocionesButtonClick(p0);
                target.onOptionClick(p0);
            }
        });
        // From here on, sixteen views are bound only for clicks. No target field receives them,
        // and each forwards to the shared onOptionClick.
        view = Utils.findRequiredView(source, R.id.menu_button_complejos, "method 'onOptionClick'");
        view7f080164 = view;
        // onOptionClick is shared by seventeen views, counting promotions, so the View argument p0
        // is the only thing that tells one menu option from another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_formatos, "method 'onOptionClick'");
        view7f080167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_informacion_general, "method 'onOptionClick'");
        view7f080168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cumpleaños_grupos, "method 'onOptionClick'");
        view7f080165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_zona_gamer, "method 'onOptionClick'");
        view7f08016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_ventas_corporativas, "method 'onOptionClick'");
        view7f08016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        // The cinefan group (home, how and plus here; contests, exchanges and faqs further down)
        // follows the same click-only pattern with the same handler.
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_home, "method 'onOptionClick'");
        view7f080161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_how, "method 'onOptionClick'");
        view7f080162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_plus, "method 'onOptionClick'");
        view7f080163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_store, "method 'onOptionClick'");
        view7f08016c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_regala_cine, "method 'onOptionClick'");
        view7f08016b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cybermonday, "method 'onOptionClick'");
        view7f080166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_contests, "method 'onOptionClick'");
        view7f08015e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_exchanges, "method 'onOptionClick'");
        view7f08015f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button_cinefan_faqs, "method 'onOptionClick'");
        view7f080160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
        // Last binding. After a full constructor run, all twenty view fields are non-null, which
        // unbind relies on when it calls setOnClickListener without null checks.
        view = Utils.findRequiredView(source, R.id.menu_button_candy_home, "method 'onOptionClick'");
        view7f08015c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DrawerMenuView target = this.target;
        // A null target means unbind has already run, and a repeat call is rejected with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target before anything else is what lets the check above catch a second
        // call.
        this.target = null;

        // Only the eight views stored on the target are nulled there; the sixteen click-only views
        // were never assigned to it.
        target.billboardOptionsLayout = null;
        target.moviesSideMenu = null;
        target.cinefanSideMenu = null;
        target.candySideMenu = null;
        target.moviesButton = null;
        target.cinefanButton = null;
        target.candyButton = null;
        target.promocionesButton = null;

        // Each listener is removed before its field is nulled, which drops the anonymous listener
        // and the target reference it captured.
        view7f080169.setOnClickListener(null);
        view7f080169 = null;
        view7f08015d.setOnClickListener(null);
        view7f08015d = null;
        view7f08015b.setOnClickListener(null);
        view7f08015b = null;
        view7f08016a.setOnClickListener(null);
        view7f08016a = null;
        view7f080164.setOnClickListener(null);
        view7f080164 = null;
        view7f080167.setOnClickListener(null);
        view7f080167 = null;
        view7f080168.setOnClickListener(null);
        view7f080168 = null;
        view7f080165.setOnClickListener(null);
        view7f080165 = null;
        view7f08016e.setOnClickListener(null);
        view7f08016e = null;
        view7f08016d.setOnClickListener(null);
        view7f08016d = null;
        view7f080161.setOnClickListener(null);
        view7f080161 = null;
        view7f080162.setOnClickListener(null);
        view7f080162 = null;
        view7f080163.setOnClickListener(null);
        view7f080163 = null;
        view7f08016c.setOnClickListener(null);
        view7f08016c = null;
        view7f08016b.setOnClickListener(null);
        view7f08016b = null;
        view7f080166.setOnClickListener(null);
        view7f080166 = null;
        view7f08015e.setOnClickListener(null);
        view7f08015e = null;
        view7f08015f.setOnClickListener(null);
        view7f08015f = null;
        view7f080160.setOnClickListener(null);
        view7f080160 = null;
        view7f08015c.setOnClickListener(null);
        view7f08015c = null;
    }
}
