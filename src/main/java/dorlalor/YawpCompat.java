/*
 * Bridges this server code to the YAWP region mod purely through reflection, so it loads, and
 * answers with null, false or empty results, when that mod is absent or its classes differ. A
 * static initializer resolves the region manager and the optional spatial cache once. Per-region
 * methods such as contains, priority, name and group access are resolved lazily from the region
 * objects passed in, and resolved again when a region of an unrelated class appears. Region lookup
 * at a player tries the section cache first and a scan of all local regions second, keeping the
 * containing region with the highest priority. Owner and member edits try direct reflective calls
 * plus a save, then yawp console commands, then re-read the region to check whether the change
 * happened anyway.
 */
package dorlalor;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * Holds only static state and static methods, shared by every caller and every level; nothing here
 * is instantiated.
 */
public class YawpCompat {

    /**
     * Mod id passed to the loader's mod list; every public entry point that needs the mod checks
     * it first, directly or through getDimApi.
     */
    private static final String YAWP_MODID = "yawp";

    // Cache (fast, when available)
    private static Class<?> CLS_CACHE;
    /**
     * Spatial cache entry points, resolved once in the static block and left null when the cache
     * class cannot be found. The fast lookup path runs only when both M_GET_CACHE and
     * M_GET_REGIONS_AT_SECTION are present; M_EXCLUDES and M_INIT_REGIONS are optional extras.
     */
    private static Method M_GET_CACHE;
    private static Method M_GET_REGIONS_AT_SECTION;
    private static Method M_EXCLUDES;
    private static Method M_INIT_REGIONS;
    /**
     * Dimension keys whose cache has already been given initRegions. Set.add on this concurrent
     * set returns true only for the first caller, so each dimension is initialized at most once
     * while the class is loaded; entries are never removed.
     */
    private static final Set<ResourceKey<?>> INITED_CACHE_LEVELS = ConcurrentHashMap.newKeySet();

    // Region lookup
    private static Method M_CONTAINS;
    /**
     * Together with M_CONTAINS above, filled by initRegionLookupMethods from the region object it
     * is given. Each stays in use while later regions are instances of its declaring class, and is
     * looked up again otherwise.
     */
    private static Method M_GET_PRIORITY;
    private static Method M_GET_NAME;

    // Region access (owners/members)
    private static Method M_GET_GROUP;
    /**
     * Group and membership methods, filled by initRegionMethods. The two addPlayer overloads are
     * kept apart so edits can try the Player-based one first and the UUID-based one second.
     */
    private static Method M_HAS_PLAYER;
    private static Method M_RESET_GROUPS;
    private static Method M_ADD_PLAYER_PS;
    private static Method M_ADD_PLAYER_UUID;
    private static Method M_REMOVE_PLAYER;

    // Area data
    private static Method M_REGION_GET_AREA;

    // Persistence (best-effort)
    private static Class<?> CLS_REGION_MANAGER;
    /**
     * M_RM_GET is a static no-argument accessor, invoked with a null target. M_RM_GET_DIM_API
     * takes a dimension key, and getDimApi accepts either an Optional or a bare object as its
     * result.
     */
    private static Method M_RM_GET;
    private static Method M_RM_GET_DIM_API;
    /**
     * Both save overloads are found by scanning public methods and matching the parameter type by
     * name, because the region parameter type is not available at compile time.
     */
    private static Method M_RM_SAVE_REGION;
    private static Method M_RM_SAVE_LEVEL;

    /**
     * Per-dimension API methods, cached by getApiGetLocalRegionMethod and getApiGetAllLocalMethod
     * and re-resolved when the API object's class no longer matches.
     */
    private static Method M_API_GET_LOCAL_REGION;
    private static Method M_API_GET_ALL_LOCAL;

    static {
        // Two separate try blocks keep a missing cache class from discarding the region manager
        // handles, and the reverse.
        if (isYawpLoaded()) {
            try {
                CLS_REGION_MANAGER = Class.forName("de.z0rdak.yawp.api.core.RegionManager");
                M_RM_GET = methodOrNull(CLS_REGION_MANAGER, "get");
                M_RM_GET_DIM_API = methodOrNull(CLS_REGION_MANAGER, "getDimRegionApi", ResourceKey.class);

                // For example, a save method taking a ServerLevel fills M_RM_SAVE_LEVEL, and one
                // whose parameter type name contains IProtectedRegion fills M_RM_SAVE_REGION. If
                // several methods match, the last one scanned wins.
                for (var m : CLS_REGION_MANAGER.getMethods()) {
                    if (!m.getName().equals("save") || m.getParameterCount() != 1) continue;
                    var p = m.getParameterTypes()[0];
                    if (p.getName().equals("net.minecraft.server.level.ServerLevel")) { M_RM_SAVE_LEVEL = m; accessible(M_RM_SAVE_LEVEL); }
                    if (p.getName().contains("IProtectedRegion")) { M_RM_SAVE_REGION = m; accessible(M_RM_SAVE_REGION); }
                }
            } catch (Throwable t) {
                // Fields assigned before the failure keep their values, and the later guards test
                // each field for null on its own.
                t.printStackTrace();
            }

            // The cache is optional: any failure resets all five cache fields to null, so region
            // lookup goes straight to the scan path.
            try {
                CLS_CACHE = Class.forName("de.z0rdak.yawp.handler.RegionSpatialCache");
                M_GET_CACHE = methodOrNull(CLS_CACHE, "get", ResourceKey.class);
                M_GET_REGIONS_AT_SECTION = methodOrNull(CLS_CACHE, "getRegionsAtSection", SectionPos.class);
                M_EXCLUDES = methodOrNull(CLS_CACHE, "excludes", ServerLevel.class);
                M_INIT_REGIONS = methodOrNull(CLS_CACHE, "initRegions", ServerLevel.class);
            } catch (Throwable ignored) {
                CLS_CACHE = null;
                M_GET_CACHE = null;
                M_GET_REGIONS_AT_SECTION = null;
                M_EXCLUDES = null;
                M_INIT_REGIONS = null;
            }
        }
    }

    /**
     * Queries the loader on every call instead of caching the answer.
     */
    public static boolean isYawpLoaded() {
        return ModList.get().isLoaded(YAWP_MODID);
    }

    /**
     * Lookup order is public methods, inherited ones included, then methods declared on c itself,
     * then methods declared on each superclass up to but excluding Object. For example, a
     * protected getName declared only on an abstract parent class is found in the third stage.
     * Returns null instead of throwing when nothing matches.
     */
    private static Method methodOrNull(Class<?> c, String name, Class<?>... params) {
        if (c == null || name == null) return null;
        try {
            Method m = c.getMethod(name, params);
            accessible(m);
            return m;
        } catch (Throwable ignored) {
        }

        try {
            Method m = c.getDeclaredMethod(name, params);
            accessible(m);
            return m;
        } catch (Throwable ignored) {
        }

        Class<?> cur = c.getSuperclass();
        while (cur != null && cur != Object.class) {
            try {
                Method m = cur.getDeclaredMethod(name, params);
                accessible(m);
                return m;
            } catch (Throwable ignored) {
            }
            cur = cur.getSuperclass();
        }

        return null;
    }

    /**
     * A failure to make the method accessible is ignored, and the method is still returned and
     * used; invoking it may then throw, which the callers catch.
     */
    private static void accessible(Method m) {
        if (m == null) return;
        try { m.setAccessible(true); } catch (Throwable ignored) {}
    }

    /**
     * True when obj is an instance of the method's declaring class, so the cached Method can be
     * invoked on it. A false result makes the caller resolve the method again from obj's own
     * class.
     */
    private static boolean methodMatchesObject(Method m, Object obj) {
        if (m == null || obj == null) return false;
        try {
            return m.getDeclaringClass().isAssignableFrom(obj.getClass());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Normalizes reflective results for iteration. A Collection is returned as it is. An Iterable
     * or an array is copied into a new list, so an array of three regions becomes a three-element
     * list. Null and any other type give an empty list.
     */
    private static Collection<?> asCollection(Object raw) {
        if (raw == null) return Collections.emptyList();
        if (raw instanceof Collection<?> c) return c;
        if (raw instanceof Iterable<?> it) {
            List<Object> out = new ArrayList<>();
            for (Object o : it) out.add(o);
            return out;
        }
        if (raw.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            int len = Array.getLength(raw);
            for (int i = 0; i < len; i++) out.add(Array.get(raw, i));
            return out;
        }
        return Collections.emptyList();
    }

    /* =========================
       Public API
       ========================= */

    public static String getRegionAtPlayer(ServerPlayer player) {
        // The name of the highest-priority region containing the player, or null when no region
        // contains the player, the mod is absent, or the region's name is null or blank.
        Object region = getRegionObjectAtPlayer(player);
        return region != null ? safeName(region) : null;
    }

    /**
     * A null from the cache path covers both a failure and an empty section. Either way the scan
     * still runs, so a region missing from the cache can still be found.
     */
    private static Object getRegionObjectAtPlayer(ServerPlayer player) {
        if (!isYawpLoaded() || player == null) return null;

        if (M_GET_CACHE != null && M_GET_REGIONS_AT_SECTION != null) {
            Object r = getRegionObjectAtPlayer_Cache(player);
            if (r != null) return r;
        }

        return getRegionObjectAtPlayer_Scan(player);
    }

    /**
     * Returns only regions the cache lists for the player's 16-block section, after each has
     * passed an exact position check.
     */
    private static Object getRegionObjectAtPlayer_Cache(ServerPlayer player) {
        try {
            ServerLevel level = player.serverLevel();
            if (level == null) return null;

            // An excluded level yields null here, and the caller then falls back to scanning.
            if (M_EXCLUDES != null) {
                Object excludedObj = M_EXCLUDES.invoke(null, level);
                if (excludedObj instanceof Boolean excluded && excluded) return null;
            }

            // The dimension is added to the set before initRegions runs, so an init that throws is
            // not retried on later calls.
            if (M_INIT_REGIONS != null && INITED_CACHE_LEVELS.add(level.dimension())) {
                try { M_INIT_REGIONS.invoke(null, level); } catch (Throwable ignored) {}
            }

            BlockPos pos = player.blockPosition();
            // Section coordinates are block coordinates shifted right by four; for example, block
            // (35, 70, -1) lies in section (2, 4, -1).
            SectionPos section = SectionPos.of(pos);

            Object cache = M_GET_CACHE.invoke(null, level.dimension());
            if (cache == null) return null;

            // The section lists only candidates, and findBestContainingRegion still tests each one
            // against the exact block position.
            Object rawRegions = M_GET_REGIONS_AT_SECTION.invoke(cache, section);
            Collection<?> regions = asCollection(rawRegions);

            return findBestContainingRegion(regions, pos);

        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Slow path: fetches every local region of the player's dimension and tests each one, so its
     * cost grows with the region count.
     */
    private static Object getRegionObjectAtPlayer_Scan(ServerPlayer player) {
        try {
            ServerLevel level = player.serverLevel();
            if (level == null) return null;

            Object api = getDimApi(level);
            if (api == null) return null;

            Method getAllLocal = getApiGetAllLocalMethod(api);
            if (getAllLocal == null) return null;

            Collection<?> coll = asCollection(getAllLocal.invoke(api));
            return findBestContainingRegion(coll, player.blockPosition());

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the containing region with the highest priority. Because the comparison is strict, the
     * first region seen wins a tie, and a region whose priority cannot be read counts as 0. For
     * example, containing regions A (2), B (5) and C (5) give B.
     */
    private static Object findBestContainingRegion(Collection<?> regions, BlockPos pos) {
        if (regions == null || regions.isEmpty() || pos == null) return null;

        Object best = null;
        // The best == null test accepts the first containing region even when its priority equals
        // Integer.MIN_VALUE.
        int bestPrio = Integer.MIN_VALUE;

        for (Object r : regions) {
            if (r == null) continue;

            if (!safeContains(r, pos)) continue;

            int prio = safePriority(r);
            if (best == null || prio > bestPrio) {
                best = r;
                bestPrio = prio;
            }
        }

        return best;
    }

    /**
     * Each field is resolved again only when the cached method does not fit this region's class.
     * The alternative names are tried in the order written, and the first one found is kept.
     */
    private static void initRegionLookupMethods(Object anyRegion) {
        if (anyRegion == null) return;
        Class<?> c = anyRegion.getClass();

        if (!methodMatchesObject(M_CONTAINS, anyRegion)) {
            M_CONTAINS = methodOrNull(c, "contains", BlockPos.class);
            if (M_CONTAINS == null) M_CONTAINS = methodOrNull(c, "isInside", BlockPos.class);
            if (M_CONTAINS == null) M_CONTAINS = methodOrNull(c, "isInRegion", BlockPos.class);
        }

        if (!methodMatchesObject(M_GET_PRIORITY, anyRegion)) {
            M_GET_PRIORITY = methodOrNull(c, "getPriority");
            if (M_GET_PRIORITY == null) M_GET_PRIORITY = methodOrNull(c, "priority");
        }

        if (!methodMatchesObject(M_GET_NAME, anyRegion)) {
            M_GET_NAME = methodOrNull(c, "getName");
            if (M_GET_NAME == null) M_GET_NAME = methodOrNull(c, "name");
            if (M_GET_NAME == null) M_GET_NAME = methodOrNull(c, "getRegionName");
        }
    }

    /**
     * Adds the group, membership and area methods on top of the lookup methods. A name this class
     * does not have leaves the field null, and callers check for that.
     */
    private static void initRegionMethods(Object anyRegion) {
        if (anyRegion == null) return;
        initRegionLookupMethods(anyRegion);
        Class<?> c = anyRegion.getClass();

        // getGroup takes a group name such as "owners" or "members" and returns a group object,
        // whose getPlayers is read reflectively elsewhere.
        if (!methodMatchesObject(M_GET_GROUP, anyRegion)) M_GET_GROUP = methodOrNull(c, "getGroup", String.class);
        if (!methodMatchesObject(M_HAS_PLAYER, anyRegion)) M_HAS_PLAYER = methodOrNull(c, "hasPlayer", UUID.class, String.class);
        if (!methodMatchesObject(M_RESET_GROUPS, anyRegion)) M_RESET_GROUPS = methodOrNull(c, "resetGroups");

        if (!methodMatchesObject(M_ADD_PLAYER_PS, anyRegion)) M_ADD_PLAYER_PS = methodOrNull(c, "addPlayer", Player.class, String.class);
        if (!methodMatchesObject(M_ADD_PLAYER_UUID, anyRegion)) M_ADD_PLAYER_UUID = methodOrNull(c, "addPlayer", UUID.class, String.class);

        if (!methodMatchesObject(M_REMOVE_PLAYER, anyRegion)) M_REMOVE_PLAYER = methodOrNull(c, "removePlayer", UUID.class, String.class);

        if (!methodMatchesObject(M_REGION_GET_AREA, anyRegion)) M_REGION_GET_AREA = methodOrNull(c, "getArea");
    }

    /**
     * Any result other than Boolean true, including a missing contains method or an exception,
     * counts as not containing.
     */
    private static boolean safeContains(Object region, BlockPos pos) {
        try {
            if (region == null || pos == null) return false;
            initRegionLookupMethods(region);
            Object res = M_CONTAINS != null ? M_CONTAINS.invoke(region, pos) : null;
            return res instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Any Number result is narrowed with intValue; a missing method, a non-number result or an
     * exception gives 0.
     */
    private static int safePriority(Object region) {
        try {
            if (region == null) return 0;
            initRegionLookupMethods(region);
            Object res = M_GET_PRIORITY != null ? M_GET_PRIORITY.invoke(region) : null;
            if (res instanceof Number n) return n.intValue();
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Blank names become null, so name searches and name listings skip such regions.
     */
    private static String safeName(Object region) {
        try {
            if (region == null) return null;
            initRegionLookupMethods(region);
            Object res = M_GET_NAME != null ? M_GET_NAME.invoke(region) : null;
            if (res == null) return null;
            String s = String.valueOf(res);
            return s.isBlank() ? null : s;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * False when an argument is null, hasPlayer is missing, it returns something other than
     * Boolean true, or it throws.
     */
    private static boolean safeHasPlayer(Object region, UUID uuid, String group) {
        try {
            if (region == null || uuid == null || group == null) return false;
            initRegionMethods(region);
            Object res = M_HAS_PLAYER != null ? M_HAS_PLAYER.invoke(region, uuid, group) : null;
            return res instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A missing region, group name or group object counts as empty. A group without getPlayers, a
     * players value of some other non-null type, or an exception counts as not empty. A Map or
     * Collection answers through isEmpty.
     */
    private static boolean safeGroupEmpty(Object region, String group) {
        try {
            if (region == null || group == null) return true;
            initRegionMethods(region);

            Object grp = M_GET_GROUP != null ? M_GET_GROUP.invoke(region, group) : null;
            if (grp == null) return true;

            // getPlayers is looked up on every call rather than cached, because it belongs to the
            // group object's class, not the region's.
            Method getPlayers = methodOrNull(grp.getClass(), "getPlayers");
            if (getPlayers == null) return false;

            Object rawPlayers = getPlayers.invoke(grp);
            if (rawPlayers instanceof Map<?, ?> m) return m.isEmpty();
            if (rawPlayers instanceof Collection<?> c) return c.isEmpty();
            return rawPlayers == null;

        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Tries to extract the stored players map for a group.
     * Expected: Map<UUID, String> (UUID -> last known name)
     */
    private static Map<?, ?> getGroupPlayersMap(Object region, String group) {
        // Returns whatever Map getPlayers yields, or null if it is not a Map. setOwner copies the
        // keys before removing players while reading this map.
        try {
            if (region == null || group == null) return null;
            initRegionMethods(region);

            Object grp = M_GET_GROUP != null ? M_GET_GROUP.invoke(region, group) : null;
            if (grp == null) return null;

            Method getPlayers = methodOrNull(grp.getClass(), "getPlayers");
            if (getPlayers == null) return null;

            Object rawPlayers = getPlayers.invoke(grp);
            return (rawPlayers instanceof Map<?, ?> m) ? m : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * True when getOwnerName finds a UUID-keyed owner entry in the player's current level and the
     * player has a server.
     */
    public static boolean hasOwner(ServerPlayer player, String regionName) {
        return getOwnerName(player, regionName) != null;
    }

    /**
     * Looks the region up only in the dimension the player is in now; isOwnerOfRegion takes the
     * level explicitly.
     */
    public static boolean isOwner(ServerPlayer player, String regionName) {
        if (player == null) return false;

        Object region = findLocalRegionByName(player.serverLevel(), regionName);
        if (region == null) return false;

        return safeHasPlayer(region, player.getUUID(), "owners");
    }

    /**
     * Shows the owner:
     * - Online: the real name
     * - Offline: preferably the name YAWP stored in group "owners"
     */
    public static String getOwnerName(ServerPlayer player, String regionName) {
        // Reports only one owner, taken from the first key of the owners map. Which key comes
        // first depends on the map's iteration order.
        if (player == null) return null;

        Object region = findLocalRegionByName(player.serverLevel(), regionName);
        if (region == null) return null;

        try {
            Map<?, ?> owners = getGroupPlayersMap(region, "owners");
            if (owners == null || owners.isEmpty()) return null;

            Object firstKey = owners.keySet().iterator().next();
            // Entries not keyed by UUID give null, not a name.
            if (!(firstKey instanceof UUID ownerUuid)) return null;

            Object storedNameObj = owners.get(ownerUuid);
            String storedName = storedNameObj != null ? String.valueOf(storedNameObj) : null;

            MinecraftServer server = player.getServer();
            // A player without a server gives null even when a stored name exists, because this
            // check comes before the stored name is used.
            if (server == null) return null;

            // Name resolution order: the online player's current name, then the name stored in the
            // group, then the server's profile cache, then the bare UUID string.
            ServerPlayer online = server.getPlayerList().getPlayer(ownerUuid);
            if (online != null) return online.getName().getString();

            if (storedName != null && !storedName.isBlank()) return storedName;

            try {
                GameProfileCache cache = server.getProfileCache();
                if (cache != null) {
                    Optional<GameProfile> gp = cache.get(ownerUuid);
                    if (gp.isPresent() && gp.get().getName() != null && !gp.get().getName().isBlank()) {
                        return gp.get().getName();
                    }
                }
            } catch (Throwable ignored) {}

            // Last resort, so a UUID-keyed owner always yields a non-null result once this point
            // is reached.
            return ownerUuid.toString();

        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Scans every local region in the player's current dimension. It lists those with a readable
     * name where the player appears in the owners group, and returns an empty list on any failure.
     */
    public static List<String> getOwnedLocalRegionNames(ServerPlayer player) {
        if (!isYawpLoaded() || player == null) return Collections.emptyList();

        try {
            Object api = getDimApi(player.serverLevel());
            if (api == null) return Collections.emptyList();

            Method getAllLocal = getApiGetAllLocalMethod(api);
            if (getAllLocal == null) return Collections.emptyList();

            Collection<?> coll = asCollection(getAllLocal.invoke(api));
            if (coll.isEmpty()) return Collections.emptyList();

            List<String> out = new ArrayList<>();
            UUID uuid = player.getUUID();

            for (Object region : coll) {
                if (region == null) continue;

                String name = safeName(region);
                if (name == null || name.isBlank()) continue;

                if (!safeHasPlayer(region, uuid, "owners")) continue;

                out.add(name);
            }

            // Case-insensitive order: ["beta", "Alpha", "alpha2"] becomes ["Alpha", "alpha2",
            // "beta"].
            out.sort(String.CASE_INSENSITIVE_ORDER);
            return out;
        } catch (Throwable t) {
            t.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Like isOwner, but looks the region up in the given level, not the player's current one.
     */
    public static boolean isOwnerOfRegion(ServerPlayer player, ServerLevel level, String regionName) {
        if (player == null || level == null) return false;

        Object region = findLocalRegionByName(level, regionName);
        if (region == null) return false;

        return safeHasPlayer(region, player.getUUID(), "owners");
    }

    /**
     * Shows the members:
     * - Online: the real name
     * - Offline: preferably the name YAWP stored
     */
    public static List<String> getMemberNames(MinecraftServer server, ServerLevel level, String regionName) {
        // A null server is allowed and only skips the online-name check. Entries not keyed by UUID
        // are dropped, so the list can be shorter than the members map.
        Object region = findLocalRegionByName(level, regionName);
        if (region == null) return Collections.emptyList();

        try {
            Map<?, ?> members = getGroupPlayersMap(region, "members");
            if (members == null || members.isEmpty()) return Collections.emptyList();

            List<String> out = new ArrayList<>();
            for (Map.Entry<?, ?> e : members.entrySet()) {
                if (!(e.getKey() instanceof UUID uuid)) continue;

                Object storedObj = e.getValue();
                String storedName = storedObj != null ? String.valueOf(storedObj) : null;

                ServerPlayer online = server != null ? server.getPlayerList().getPlayer(uuid) : null;
                if (online != null) {
                    out.add(online.getName().getString());
                    continue;
                }

                if (storedName != null && !storedName.isBlank()) {
                    out.add(storedName);
                    continue;
                }

                // Unlike getOwnerName, the profile cache is not consulted here, so an offline
                // member with no stored name shows as their UUID string.
                out.add(uuid.toString());
            }

            out.sort(String.CASE_INSENSITIVE_ORDER);
            return out;

        } catch (Throwable t) {
            t.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Returns region center (preferred) as "x y z", fallback to p1 as "x y z"
     */
    public static String getAreaSummary(ServerLevel level, String regionName) {
        // Formats the position as "x y z"; for example, a center at (10, 64, -3) gives "10 64 -3".
        // Null when the region, the area or both positions cannot be read.
        Object region = findLocalRegionByName(level, regionName);
        if (region == null) return null;

        try {
            initRegionMethods(region);
            Object area = M_REGION_GET_AREA != null ? M_REGION_GET_AREA.invoke(region) : null;
            if (area == null) return null;

            // Any failure reading the center falls through to the first corner point.
            try {
                Method mCenter = methodOrNull(area.getClass(), "getCenterPos");
                Object centerObj = mCenter != null ? mCenter.invoke(area) : null;
                if (centerObj instanceof BlockPos c) return c.getX() + " " + c.getY() + " " + c.getZ();
            } catch (Throwable ignored) {}

            try {
                Method mP1 = methodOrNull(area.getClass(), "getAreaP1");
                Object p1o = mP1 != null ? mP1.invoke(area) : null;
                if (p1o instanceof BlockPos p1) return p1.getX() + " " + p1.getY() + " " + p1.getZ();

                return null;
            } catch (Throwable ignored) {
                return null;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces all owners with the given player in three stages: reflective remove, add and save;
     * then yawp commands; then a final re-read. True when any stage reports success or the player
     * is then found in the owners group.
     */
    public static boolean setOwner(MinecraftServer server, ServerLevel level, String regionName, ServerPlayer owner) {
        if (server == null || level == null || regionName == null || owner == null) return false;

        final UUID ownerUuid = owner.getUUID();

        Object region = findLocalRegionByName(level, regionName);
        if (region != null) {
            try {
                initRegionMethods(region);

                Map<?, ?> owners = getGroupPlayersMap(region, "owners");
                if (owners != null && !owners.isEmpty() && M_REMOVE_PLAYER != null) {
                    // The keys are copied first because removePlayer may change the map being
                    // iterated.
                    for (Object key : new ArrayList<>(owners.keySet())) {
                        if (!(key instanceof UUID existing)) continue;
                        try { M_REMOVE_PLAYER.invoke(region, existing, "owners"); } catch (Throwable ignored) {}
                    }
                }

                // The Player overload is tried first and the UUID overload only if it is missing
                // or throws; added records whether either call returned normally.
                boolean added = false;
                if (M_ADD_PLAYER_PS != null) {
                    try { M_ADD_PLAYER_PS.invoke(region, owner, "owners"); added = true; } catch (Throwable ignored) {}
                }
                if (!added && M_ADD_PLAYER_UUID != null) {
                    try { M_ADD_PLAYER_UUID.invoke(region, ownerUuid, "owners"); added = true; } catch (Throwable ignored) {}
                }

                // Success needs either a save call that returned normally or a confirmed owner
                // entry. Otherwise control falls through to the command route, which may clear and
                // add again.
                if (added) {
                    boolean saved = saveAfterEdit(level, region);
                    boolean nowOwner = safeHasPlayer(region, ownerUuid, "owners");
                    if (saved || nowOwner) return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // The dimension id in namespace:path form, for example minecraft:overworld, as the
        // commands expect.
        String dim = level.dimension().location().toString();

        // Three clear-and-add command pairs are tried in order with short-circuiting: each add
        // runs only if its clear succeeded, and a later pair runs only if the earlier pair failed.
        // The clear may therefore run more than once.
        boolean ok =
                (run(server, "yawp local " + dim + " " + regionName + " clear group owners")
                        && run(server, "yawp local " + dim + " " + regionName + " add player owner " + owner.getName().getString()))
                || (run(server, "yawp local " + dim + " " + regionName + " clear group owners")
                        && run(server, "yawp local " + dim + " " + regionName + " add player owners " + owner.getName().getString()))
                || (run(server, "yawp local " + dim + " " + regionName + " clear owners")
                        && run(server, "yawp local " + dim + " " + regionName + " add owner " + owner.getName().getString()));

        if (ok) return true;

        // Even when every command reports failure, the region is re-read, and the result is
        // whether the new owner is present.
        try {
            Object r2 = findLocalRegionByName(level, regionName);
            return safeHasPlayer(r2, ownerUuid, "owners");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Empties both owner and member groups, first with resetGroups and a save, then with two clear
     * commands, then by re-reading whether both groups are empty.
     */
    public static boolean clearOwnersAndMembers(MinecraftServer server, ServerLevel level, String regionName) {
        if (server == null || level == null || regionName == null) return false;

        Object region = findLocalRegionByName(level, regionName);
        if (region != null) {
            try {
                initRegionMethods(region);
                if (M_RESET_GROUPS != null) {
                    M_RESET_GROUPS.invoke(region);
                    boolean saved = saveAfterEdit(level, region);
                    boolean ownersEmpty = safeGroupEmpty(region, "owners");
                    boolean membersEmpty = safeGroupEmpty(region, "members");
                    // Either a save that returned normally or both groups reading as empty ends
                    // the reflective path with success.
                    if (saved || (ownersEmpty && membersEmpty)) return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        String dim = level.dimension().location().toString();
        // Both clears must succeed, and members are cleared only after owners succeed.
        boolean ok =
                run(server, "yawp local " + dim + " " + regionName + " clear group owners")
                        && run(server, "yawp local " + dim + " " + regionName + " clear group members");

        if (ok) return true;

        try {
            Object r2 = findLocalRegionByName(level, regionName);
            return safeGroupEmpty(r2, "owners") && safeGroupEmpty(r2, "members");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Adds the player to the members group without touching existing members, using the same
     * reflective, command and re-check stages as setOwner.
     */
    public static boolean addMember(MinecraftServer server, ServerLevel level, String regionName, ServerPlayer p) {
        if (server == null || level == null || regionName == null || p == null) return false;

        final UUID uuid = p.getUUID();

        Object region = findLocalRegionByName(level, regionName);
        if (region != null) {
            try {
                initRegionMethods(region);

                boolean ok = false;
                if (M_ADD_PLAYER_PS != null) {
                    try { M_ADD_PLAYER_PS.invoke(region, p, "members"); ok = true; } catch (Throwable ignored) {}
                }
                if (!ok && M_ADD_PLAYER_UUID != null) {
                    try { M_ADD_PLAYER_UUID.invoke(region, uuid, "members"); ok = true; } catch (Throwable ignored) {}
                }

                if (ok) {
                    boolean saved = saveAfterEdit(level, region);
                    boolean nowMember = safeHasPlayer(region, uuid, "members");
                    if (saved || nowMember) return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Fallback: the YAWP command with the player's name
        String cmd = "yawp local " + level.dimension().location() + " " + regionName + " add player member " + p.getName().getString();
        // Uses the player's current name, which the command resolves; any positive dispatcher
        // result is taken as success.
        if (run(server, cmd)) return true;

        // A command that reports failure may still have added the player, so membership is checked
        // directly.
        try {
            Object r2 = findLocalRegionByName(level, regionName);
            return safeHasPlayer(r2, uuid, "members");
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean removeMember(MinecraftServer server, ServerLevel level, String regionName, ServerPlayer p) {
        // A null player becomes a null UUID, which removeMemberByUUID rejects with false.
        return removeMemberByUUID(server, level, regionName, p != null ? p.getUUID() : null);
    }

    /**
     * Removes a member by UUID, so a member who is offline can also be removed. The reflective
     * path is tried first, then a command using the stored name, then a re-check for absence.
     */
    public static boolean removeMemberByUUID(MinecraftServer server, ServerLevel level, String regionName, UUID uuid) {
        if (server == null || level == null || regionName == null || uuid == null) return false;

        Object region = findLocalRegionByName(level, regionName);
        if (region != null) {
            try {
                initRegionMethods(region);

                if (M_REMOVE_PLAYER != null) {
                    // An exception here skips the save and goes to the catch, after which the
                    // command fallback still runs.
                    M_REMOVE_PLAYER.invoke(region, uuid, "members");

                    boolean saved = saveAfterEdit(level, region);
                    boolean nowMissing = !safeHasPlayer(region, uuid, "members");
                    if (saved || nowMissing) return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Fallback: remove by name (also for an offline member)
        String name = getStoredNameForGroupUUID(server, level, regionName, "members", uuid);
        // The command needs a name. A member who is offline and has no stored name therefore
        // cannot be removed this way, and the result is false without a re-check.
        if (name == null || name.isBlank()) return false;

        String cmd = "yawp local " + level.dimension().location() + " " + regionName + " remove player member " + name;
        if (run(server, cmd)) return true;

        try {
            Object r2 = findLocalRegionByName(level, regionName);
            // Success here means the UUID is no longer found in members, which also holds when the
            // region cannot be found at all.
            return !safeHasPlayer(r2, uuid, "members");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Add member by UUID, even if offline, using YAWP's saved player name from the region data.
     */
    public static boolean addMemberByUUID(MinecraftServer server, ServerLevel level, String regionName, UUID uuid) {
        // Online players go through addMember and its reflective path; offline players are added
        // only through the command.
        if (server == null || level == null || regionName == null || uuid == null) return false;

        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) return addMember(server, level, regionName, online);

        String name = getStoredNameForGroupUUID(server, level, regionName, "members", uuid);
        // not a member yet: the name the server last saw for this uuid
        if (name == null || name.isBlank()) name = server.getProfileCache().get(uuid).map(GameProfile::getName).orElse(null);
        // The name comes from the group's stored map first, then from the server's profile cache.
        // Without either, the command cannot be formed.
        if (name == null || name.isBlank()) return false;

        String cmd = "yawp local " + level.dimension().location() + " " + regionName + " add player member " + name;
        // The command receives the name only, so it relies on the command resolving that name to
        // the same UUID.
        if (run(server, cmd)) return true;

        // Best-effort final check
        try {
            Object r2 = findLocalRegionByName(level, regionName);
            return safeHasPlayer(r2, uuid, "members");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Returns stored name (from YAWP group player map) for a uuid, or null if unknown. */
    private static String getStoredNameForGroupUUID(MinecraftServer server, ServerLevel level, String regionName, String group, UUID uuid) {
        // Needs the group's players map to exist. If the player is online, their current name is
        // returned even when their UUID is not in the map. Otherwise only a non-blank stored entry
        // for the UUID counts.
        if (server == null || level == null || regionName == null || group == null || uuid == null) return null;

        try {
            Object region = findLocalRegionByName(level, regionName);
            if (region == null) return null;

            Map<?, ?> players = getGroupPlayersMap(region, group);
            if (players == null) return null;

            // Prefer the online name (cleaner display name)
            ServerPlayer online = server.getPlayerList().getPlayer(uuid);
            if (online != null) return online.getName().getString();

            // Otherwise take stored name from YAWP data (Map<UUID, String>)
            Object storedObj = players.get(uuid);
            String stored = storedObj != null ? String.valueOf(storedObj) : null;
            return (stored != null && !stored.isBlank()) ? stored : null;

        } catch (Throwable ignored) {
            return null;
        }
    }

    /* =========================
       Internal
       ========================= */

    private static Object getDimApi(ServerLevel level) {
        // Returns the per-dimension region API, or null when the mod, the level or the manager
        // handles are missing.
        if (!isYawpLoaded()) return null;
        if (level == null) return null;
        if (CLS_REGION_MANAGER == null || M_RM_GET == null || M_RM_GET_DIM_API == null) return null;

        try {
            Object rm = M_RM_GET.invoke(null);
            Object optApi = M_RM_GET_DIM_API.invoke(rm, level.dimension());
            // A result that is not an Optional, including null, is returned as it is; an empty
            // Optional becomes null.
            if (!(optApi instanceof Optional<?> optional)) return optApi;
            return optional.orElse(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Cached per API class, like the region methods, and resolved again when a different API class
     * appears.
     */
    private static Method getApiGetLocalRegionMethod(Object api) {
        if (api == null) return null;
        if (!methodMatchesObject(M_API_GET_LOCAL_REGION, api)) {
            M_API_GET_LOCAL_REGION = methodOrNull(api.getClass(), "getLocalRegion", String.class);
        }
        return M_API_GET_LOCAL_REGION;
    }

    /**
     * Same caching rule as getApiGetLocalRegionMethod, for the method that lists all local
     * regions.
     */
    private static Method getApiGetAllLocalMethod(Object api) {
        if (api == null) return null;
        if (!methodMatchesObject(M_API_GET_ALL_LOCAL, api)) {
            M_API_GET_ALL_LOCAL = methodOrNull(api.getClass(), "getAllLocalRegions");
        }
        return M_API_GET_ALL_LOCAL;
    }

    /**
     * Finds local region object by name in given level.
     * Works whether getLocalRegion returns an Optional or the region itself.
     */
    private static Object findLocalRegionByName(ServerLevel level, String regionName) {
        // Null or blank names give null at once, before any reflective call.
        if (level == null || regionName == null || regionName.isBlank()) return null;

        try {
            Object api = getDimApi(level);
            if (api == null) return null;

            // 1) Try getLocalRegion(String)
            Method getLocal = getApiGetLocalRegionMethod(api);
            if (getLocal != null) {
                Object optLocal = getLocal.invoke(api, regionName);

                // An empty Optional falls through to the full scan below, so a name that the
                // direct lookup misses can still match case-insensitively.
                if (optLocal instanceof Optional<?> o1) {
                    if (o1.isPresent()) return o1.get();
                } else {
                    // In case a version does not return an Optional:
                    if (optLocal != null) return optLocal;
                }
            }

            // 2) Fallback: getAllLocalRegions() -> match by name (exact, then case-insensitive)
            Method getAllLocal = getApiGetAllLocalMethod(api);
            if (getAllLocal == null) return null;

            Collection<?> all = asCollection(getAllLocal.invoke(api));
            if (all.isEmpty()) return null;

            Object caseInsensitiveMatch = null;

            // An exact match returns at once; otherwise the first case-insensitive match is kept.
            // With regions "Spawn" and "spawn", the query "spawn" returns the second region and
            // "SPAWN" returns the first.
            for (Object r : all) {
                if (r == null) continue;

                String nm = safeName(r);
                if (nm == null) continue;

                if (nm.equals(regionName)) return r; // exact
                if (caseInsensitiveMatch == null && nm.equalsIgnoreCase(regionName)) {
                    caseInsensitiveMatch = r;
                }
            }

            return caseInsensitiveMatch; // whatever we got, maybe null
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Tries the region-level save first and the whole-level save only if it is missing or throws.
     * True means some save call returned normally, which callers treat as success even without
     * checking the edit.
     */
    private static boolean saveAfterEdit(ServerLevel level, Object protectedRegion) {
        if (CLS_REGION_MANAGER == null || M_RM_GET == null) return false;

        try {
            Object rm = M_RM_GET.invoke(null);

            boolean ok = false;

            if (M_RM_SAVE_REGION != null && protectedRegion != null) {
                try { M_RM_SAVE_REGION.invoke(rm, protectedRegion); ok = true; } catch (Throwable ignored) {}
            }

            if (!ok && M_RM_SAVE_LEVEL != null && level != null) {
                try { M_RM_SAVE_LEVEL.invoke(rm, level); ok = true; } catch (Throwable ignored) {}
            }

            return ok;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Runs a command without a leading slash as the server, at permission level 4 and with output
     * suppressed. True only when the dispatcher returns a positive count; parse and execution
     * errors are caught and give false.
     */
    private static boolean run(MinecraftServer server, String cmdNoSlash) {
        if (server == null || cmdNoSlash == null || cmdNoSlash.isBlank()) return false;
        try {
            CommandSourceStack src = server.createCommandSourceStack()
                    .withPermission(4)
                    .withSuppressedOutput();

            return server.getCommands().getDispatcher().execute(cmdNoSlash, src) > 0;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
