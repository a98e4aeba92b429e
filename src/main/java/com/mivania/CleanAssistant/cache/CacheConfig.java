/*
 * Loads an XML asset that describes cache folder and ad folder entries into one shared instance.
 * loadConfig opens the asset, builds a tree with XmlTreeParser, and hands each top-level
 * cache_folder or ad_folder node to parseItems. parseItems turns every item child into a
 * ConfigItem, appends it to a list and, when it names a package, indexes it by that package. The
 * lists and maps are filled in place and never cleared, so each load adds to whatever earlier
 * loads, including ones that failed partway, already stored.
 */
package com.mivania.CleanAssistant.cache;

import android.content.Context;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.common.base.MoreObjects;
import com.mivania.CleanAssistant.util.XmlTreeParser;
import com.mivania.CleanAssistant.util.XmlTreeParser.XmlNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CacheConfig {

    /**
     * Fields start as empty strings and are replaced by the attribute values and element text that
     * parseItems reads; toString leaves out any field that ends up null.
     */
    public static class ConfigItem {
        private String name = "";
        private String packageName = "";
        private String activity = "";
        private String content = "";
        private boolean registered = false;

        public ConfigItem() {
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getActivity() {
            return activity;
        }

        public String getContent() {
            return content;
        }

        public boolean isRegistered() {
            return registered;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).omitNullValues().add("name", name).add("package", packageName)
                    .add("activity", activity).add("content", content)
                    .add("isReg", registered).toString();
        }
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CacheConfig instance = null;

    /**
     * Keyed by package name. A later item with the same package replaces the earlier map entry,
     * while the matching list keeps both.
     */
    private final Map<String, ConfigItem> cacheByPackage = new ConcurrentHashMap<>();
    private final Map<String, ConfigItem> adByPackage = new ConcurrentHashMap<>();
    /**
     * Plain ArrayLists handed out directly by the getters, so callers see, and can change, the
     * same lists that loadConfig appends to.
     */
    private final List<ConfigItem> cacheItems = new ArrayList<>();
    private final List<ConfigItem> adItems = new ArrayList<>();

    private final List<String> keys = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();

    private CacheConfig() {

    }


    /**
     * The null check and the construction both run inside the class lock, so concurrent first
     * calls create a single instance.
     */
    public static CacheConfig getInstance() {
        synchronized (CacheConfig.class) {
            if (instance == null) {
                instance = new CacheConfig();
            }
        }
        return instance;
    }

    public List<ConfigItem> getCacheItems() {
        return cacheItems;
    }

    public List<ConfigItem> getAdItems() {
        return adItems;
    }

    /**
     * Returns true only when the asset opened and parsed without throwing. Any exception, such as
     * a missing asset or malformed XML, is logged and gives false, and try-with-resources closes
     * the stream either way.
     */
    public boolean loadConfig(Context context, String asset) {
        boolean result = false;

        try (InputStream inputStream = context.getAssets().open(asset)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            // Only direct children of the parsed root are examined; children with other tag names
            // are ignored.
            XmlTreeParser treeParser = new XmlTreeParser(asset);
            treeParser.parse(parser);
            for (XmlNode child : treeParser.getChildren()) {
                if ("cache_folder".equals(child.name)) {
                    parseItems(child, "item", cacheByPackage, cacheItems);
                } else if ("ad_folder".equals(child.name)) {
                    parseItems(child, "item", adByPackage, adItems);
                }
            }

            result = true;
        } catch (Exception e) {
            XLog.tag("ConfigTag").e("read: ", e);
        }
        return result;
    }


    /**
     * For each child with the given tag, copies the name, package, activity and isReg attributes
     * and the element text into a new ConfigItem. For example, <item package="a.b"
     * isReg="true">x</item> yields packageName a.b, content x and registered true.
     */
    private static void parseItems(XmlNode parent, String tagName,
                                   Map<String, ConfigItem> itemsMap,
                                   List<ConfigItem> items) {
        for (XmlNode child : parent.findChildren(tagName)) {
            final String name = child.getAttribute("name");
            final String pkg = child.getAttribute("package");
            final String act = child.getAttribute("activity");
            final String reg = child.getAttribute("isReg");
            final String text = child.text;

            final ConfigItem item = new ConfigItem();
            item.name = name;
            item.packageName = pkg;
            item.activity = act;
            item.content = text;
            // Only the exact string true sets the flag; True, 1 or a missing attribute all give
            // false.
            item.registered = TextUtils.equals("true", reg);
            items.add(item);
            XLog.tag("ConfigTag").t().d("buildMap: tagName=" + tagName + ", configItem=" + item);
            // Items without a package are still listed but cannot be looked up by package.
            if (!TextUtils.isEmpty(pkg)) {
                itemsMap.put(pkg, item);
            }
        }
    }

}
