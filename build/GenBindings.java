/*
 * Generates view binding classes and Kotlin synthetic view accessors from the app's layout XML.
 * main parses every layout folder and merges the variants of a layout that share a file name into
 * one Layout record: a view id found in every variant becomes a required field, one missing from
 * any variant becomes nullable, and a view whose tag differs between variants falls back to View.
 * writeBinding then emits one class per layout, looking up included layouts in the same map to
 * decide how to bind them. writeSynthetic emits accessors only for layouts named in a Kotlin
 * synthetic import.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step run by Maven (generate-sources), with no dependencies beyond the JDK.
 * Usage: java build/GenBindings.java BASEDIR
 *
 * From src/main/res/layout*&#47;*.xml it writes into target/generated-sources/viewbinding:
 * - a ViewBinding class per layout, as the Android build would: layouts named kekeeffect_* in
 *   com.solvimex.effect.substitute.databinding, all others in com.quaronia.finevideo.databinding;
 * - for each layout that a source file imports as kotlinx.android.synthetic.main.LAYOUT.*, a Kotlin file of
 *   view properties on Activity, Fragment and View.
 */
public class GenBindings {
    static final String APP = "com.quaronia.finevideo";
    static final String SUBSTITUTE = "com.solvimex.effect.substitute";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * id has the @+id/ prefix removed, field is its camel-case form, type is a qualified view
     * class or, for an include, the included layout's binding class; variants counts the elements
     * seen with this id.
     */
    static final class ViewRef {
        String id, field, type, include; int variants;
    }

    static final class Layout {
        /**
         * variants counts the layout files read under this name; merge and rootId come from the
         * first variant read.
         */
        String name, rootType; boolean merge; int variants;
        final Map<String, ViewRef> views = new LinkedHashMap<>();
        String rootId;
    }

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path res = base.resolve("src/main/res");
        Path out = base.resolve("target/generated-sources/viewbinding");
        Map<String, Layout> layouts = new TreeMap<>();
        // A project without a res folder gets no bindings, though synthetic imports are still
        // scanned.
        if (Files.isDirectory(res))
            try (Stream<Path> dirs = Files.list(res)) {
                // Folders are read in sorted order, so layout is read before layout-land and the
                // like; the first variant read fixes the root id and the merge flag.
                for (Path d : dirs.filter(p -> p.getFileName().toString().matches("layout(-.*)?")).sorted().collect(Collectors.toList()))
                    try (Stream<Path> files = Files.list(d)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()))
                            read(f, layouts);
                    }
            }
        // Bindings are written only after every layout is read, since an include may name a layout
        // read later.
        for (Layout l : layouts.values()) writeBinding(out, l, layouts);
        // A synthetic import naming a layout that does not exist is ignored.
        for (String name : syntheticImports(base.resolve("src/main/java"))) {
            Layout l = layouts.get(name);
            if (l != null) writeSynthetic(out, l, layouts);
        }
    }

    static void read(Path f, Map<String, Layout> layouts) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
        // A layout marked tools:viewBindingIgnore="true" is skipped whole and does not count as a
        // variant.
        if ("true".equals(root.getAttributeNS("http://schemas.android.com/tools", "viewBindingIgnore"))) return;
        String name = f.getFileName().toString().replaceAll("\\.xml$", "");
        Layout l = layouts.computeIfAbsent(name, k -> new Layout());
        // first is true only for the first file read under this name.
        boolean first = l.name == null;
        l.name = name;
        l.variants++;
        if (first) {
            l.merge = root.getTagName().equals("merge");
            l.rootType = l.merge ? "android.view.View" : viewType(root);
            l.rootId = idOf(root);
        } else if (!l.rootType.equals(viewType(root))) l.rootType = "android.view.View";
        collect(root, l, first);
    }

    static void collect(Element e, Layout l, boolean first) {
        String id = idOf(e);
        // A <fragment> with an id gets no field; its children are still walked.
        if (id != null && !e.getTagName().equals("fragment")) {
            ViewRef v = l.views.get(id);
            if (v == null) {
                v = new ViewRef();
                v.id = id;
                v.field = camel(id);
                // An include's field has the included layout's binding class as its type, derived
                // from the name after @layout/.
                if (e.getTagName().equals("include")) {
                    String layout = e.getAttribute("layout").replaceAll("^@layout/", "");
                    v.include = layout;
                    v.type = bindingClass(layout);
                } else v.type = viewType(e);
                l.views.put(id, v);
            } else if (v.include == null && !v.type.equals(viewType(e))) v.type = "android.view.View";
            // Counted per element, and compared with the layout's variant count to decide whether
            // the field is nullable.
            v.variants++;
        }
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
            if (children.item(i) instanceof Element) collect((Element) children.item(i), l, first);
    }

    static String idOf(Element e) {
        // getAttributeNS gives an empty string when there is no android:id, which becomes null;
        // otherwise @+id/title or @id/title gives title.
        String id = e.getAttributeNS(ANDROID_NS, "id");
        if (id.isEmpty()) return null;
        return id.replaceAll("^@\\+?id/", "");
    }

    static String viewType(Element e) {
        String tag = e.getTagName();
        // A <view class="..."> element takes its type from the class attribute.
        if (tag.equals("view")) tag = e.getAttribute("class");
        // A qualified tag is used as is, with $ replaced by . so a nested class is written in
        // source form, e.g. a.b.Outer$Inner becomes a.b.Outer.Inner.
        if (tag.contains(".")) return tag.replace('$', '.');
        // Bare tags map to android.view, android.webkit or android.widget; e.g. TextView becomes
        // android.widget.TextView.
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            case "merge": case "include": case "fragment": return "android.view.View";
            default: return "android.widget." + tag;
        }
    }

    static String camel(String id) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char c : id.toCharArray()) {
            // An underscore upper-cases the next character unless nothing has been written yet, so
            // leading underscores vanish: btn_play_now gives btnPlayNow, and _main gives main.
            if (c == '_') { up = sb.length() > 0; continue; }
            sb.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return sb.toString();
    }

    static String packageOf(String layout) {
        return (layout.startsWith("kekeeffect_") ? SUBSTITUTE : APP) + ".databinding";
    }

    static String bindingClass(String layout) {
        // The leading underscore keeps the first letter as it is, then it is upper-cased:
        // activity_main gives ActivityMainBinding.
        String c = camel("_" + layout);
        return packageOf(layout) + "." + Character.toUpperCase(c.charAt(0)) + c.substring(1) + "Binding";
    }

    static void writeBinding(Path out, Layout l, Map<String, Layout> layouts) throws IOException {
        String full = bindingClass(l.name);
        String pkg = full.substring(0, full.lastIndexOf('.')), cls = full.substring(full.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder("/* Generated by build/GenBindings.java from layout " + l.name + ".xml. */\n");
        sb.append("package ").append(pkg).append(";\n\n")
          .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
          .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
          .append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n")
          .append("import ").append(APP).append(".R;\n\n")
          .append("public final class ").append(cls).append(" implements ViewBinding {\n")
          .append("  @NonNull private final ").append(l.rootType).append(" rootView;\n");
        List<ViewRef> views = new ArrayList<>(l.views.values());
        // A field is @Nullable when at least one variant lacks its id.
        for (ViewRef v : views)
            sb.append("  ").append(optional(v, l) ? "@Nullable" : "@NonNull").append(" public final ").append(v.type).append(' ').append(v.field).append(";\n");
        sb.append("\n  private ").append(cls).append("(@NonNull ").append(l.rootType).append(" rootView");
        for (ViewRef v : views) sb.append(", ").append(v.type).append(' ').append(v.field);
        sb.append(") {\n    this.rootView = rootView;\n");
        for (ViewRef v : views) sb.append("    this.").append(v.field).append(" = ").append(v.field).append(";\n");
        sb.append("  }\n\n  @Override @NonNull public ").append(l.rootType).append(" getRoot() { return rootView; }\n\n");
        // A <merge> layout has no root of its own: inflate requires a parent, inflates into it and
        // binds the parent.
        if (l.merge) {
            sb.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n")
              .append("    if (parent == null) throw new NullPointerException(\"parent\");\n")
              .append("    inflater.inflate(R.layout.").append(l.name).append(", parent);\n")
              .append("    return bind(parent);\n  }\n\n");
        } else {
            sb.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
              .append("    return inflate(inflater, null, false);\n  }\n\n")
              .append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n")
              .append("    View root = inflater.inflate(R.layout.").append(l.name).append(", parent, false);\n")
              .append("    if (attachToParent) parent.addView(root);\n")
              .append("    return bind(root);\n  }\n\n");
        }
        // True when bind looks up at least one required view other than the root. Without such a
        // lookup the missingId block contains no break and always returns, so id is set to 0 and
        // an explicit null check adds a break; otherwise the code after the block would not
        // compile as unreachable.
        boolean lookups = views.stream().anyMatch(v -> !(v.id.equals(l.rootId) && !l.merge) && !optional(v, l));
        sb.append("  @NonNull public static ").append(cls).append(" bind(@NonNull View rootView) {\n")
          .append(lookups ? "    int id;\n" : "    int id = 0;\n").append("    missingId: {\n");
        if (!lookups) sb.append("      if (rootView == null) break missingId;\n");
        for (ViewRef v : views) {
            // In a layout that is not a merge, the view carrying the root's id is the root itself,
            // so it is cast instead of looked up.
            boolean isRoot = v.id.equals(l.rootId) && !l.merge;
            if (isRoot) { sb.append("      ").append(v.type).append(' ').append(v.field).append(" = (").append(v.type).append(") rootView;\n"); continue; }
            sb.append("      id = R.id.").append(v.id).append(";\n");
            // inc is null when the included layout was not read, and it is then bound through a
            // lookup like any other include.
            Layout inc = v.include == null ? null : layouts.get(v.include);
            if (v.include != null) {
                String local = v.field + "View";
                // an included <merge> has no view of its own: it binds in the including layout's root
                sb.append("      View ").append(local).append(" = ").append(inc != null && inc.merge ? "rootView" : "ViewBindings.findChildViewById(rootView, id)").append(";\n");
                // A required include that is not found breaks out with id still holding its R.id,
                // which the code after the block reports.
                if (!optional(v, l)) sb.append("      if (").append(local).append(" == null) break missingId;\n");
                // An optional include that is not found is passed as null instead of being bound.
                sb.append("      ").append(v.type).append(' ').append(v.field).append(" = ").append(local).append(" == null ? null : ")
                  .append(v.type).append(".bind(").append(local).append(");\n");
            } else {
                sb.append("      ").append(v.type).append(' ').append(v.field).append(" = ViewBindings.findChildViewById(rootView, id);\n");
                if (!optional(v, l)) sb.append("      if (").append(v.field).append(" == null) break missingId;\n");
            }
        }
        // Constructor arguments follow the same order as the fields and the constructor's
        // parameters.
        sb.append("      return new ").append(cls).append("((").append(l.rootType).append(") rootView");
        for (ViewRef v : views) sb.append(", ").append(v.field);
        // Reached only through break missingId, with id set to the view that was not found.
        sb.append(");\n    }\n    String missingId = rootView.getResources().getResourceName(id);\n")
          .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    /**
     * E.g. a layout in layout and layout-land with a view only in layout-land gives 1 < 2, so the
     * field is nullable.
     */
    static boolean optional(ViewRef v, Layout l) {
        return v.variants < l.variants;
    }

    static Set<String> syntheticImports(Path src) throws IOException {
        Set<String> names = new TreeSet<>();
        // Only wildcard imports are matched; the captured name is the layout's file name without
        // .xml.
        Pattern p = Pattern.compile("import kotlinx\\.android\\.synthetic\\.main\\.(\\w+)\\.\\*");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(x -> x.toString().endsWith(".kt")).collect(Collectors.toList())) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) names.add(m.group(1));
            }
        }
        return names;
    }

    static void writeSynthetic(Path out, Layout l, Map<String, Layout> layouts) throws IOException {
        StringBuilder sb = new StringBuilder("/* Generated by build/GenBindings.java from layout " + l.name + ".xml. */\n");
        sb.append("package kotlinx.android.synthetic.main.").append(l.name).append("\n\nimport ").append(APP).append(".R\n\n");
        // as in Kotlin's synthetics, the views of an included layout are the including layout's too
        Map<String, ViewRef> views = new LinkedHashMap<>(l.views);
        // Views of each directly included layout are added after the layout's own, and putIfAbsent
        // keeps the layout's own entry when an id appears in both; includes inside an included
        // layout are not expanded.
        for (ViewRef v : l.views.values())
            if (v.include != null && layouts.containsKey(v.include)) layouts.get(v.include).views.forEach(views::putIfAbsent);
        for (ViewRef v : views.values()) {
            // An include's own id is typed as View, since the view found under that id is a View,
            // not a binding.
            String type = v.include != null ? "android.view.View" : v.type;
            sb.append("val android.app.Activity.").append(v.id).append(": ").append(type)
              .append(" get() = findViewById(R.id.").append(v.id).append(")\n");
            // requireView throws when the fragment has no view, so this accessor works only
            // between view creation and destruction.
            sb.append("val androidx.fragment.app.Fragment.").append(v.id).append(": ").append(type)
              .append(" get() = requireView().findViewById(R.id.").append(v.id).append(")\n");
            sb.append("val android.view.View.").append(v.id).append(": ").append(type)
              .append(" get() = findViewById(R.id.").append(v.id).append(")\n");
        }
        Path f = out.resolve("kotlinx/android/synthetic/main/" + l.name + ".kt");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }
}
