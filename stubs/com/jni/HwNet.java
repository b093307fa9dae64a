package com.jni;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smarthome.main.model.HwCallBackData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Stand-in for the native library com.jni.HwNet and for the cloud and home gateways behind it.
 * It opens no network connection: the cloud (accounts and their gateway lists) and the gateways
 * on the LAN (each with its device, area, scene, linkage, alarm and lock tables) live in memory.
 * Each command is answered through HwCallBackData.callBackData with the frames that the app's
 * parsers read: [4-byte big-endian header][type][payload]. For a result the header is the code
 * (>= 0 success, < 0 one of the error codes that HwErrorCode knows); otherwise it is the payload
 * length. Commands are handled one at a time, in arrival order, on one worker thread; the answers
 * are handed to the app in order on its main thread.
 *
 * Settings (system properties, read at start and by reset()):
 * hwnet.accounts = name:password[:gatewayId/gatewayId...],...  accounts the cloud already holds,
 *                  each with the LAN gateways already in its list (default none)
 * hwnet.gateways = id:password[:name],... gateways on the LAN, hex ids (default A1B2C3D4E5F6:123456)
 *
 * The device side of the logged-in gateway, for a test or a run: raiseAlarm (a sensor raises an
 * alarm), unlock (a lock is opened), slaveOffline (a slave goes offline); reset() starts over.
 */
public class HwNet {

    // Error codes, as HwErrorCode lists them.
    static final int ERR_USER_PASSWORD = -8002;
    static final int ERR_USER_UNKNOWN = -8003;
    static final int ERR_USER_EXISTS = -8004;
    static final int ERR_COMMAND = -8006;
    static final int ERR_GATEWAY_PASSWORD = -8101;
    static final int ERR_GATEWAY_UNKNOWN = -8102;
    static final int ERR_GATEWAY_OFFLINE = -8103;
    static final int ERR_GATEWAY_LIMIT = -8105;
    static final int ERR_GATEWAY_NOT_LOGGED_IN = -8110;
    static final int ERR_NOT_LOGGED_IN = -8125;
    static final int ERR_TABLE_FULL = -8202;
    static final int ERR_NO_RECORD = -8200;
    static final int ERR_NO_BACKUP = -8404;

    static final int DEVICES = 512, DEVICE_SIZE = 48, STATUS_SIZE = 8;
    static final int AREAS = 64, AREA_SIZE = 28;
    static final int MODES = 64, MODE_SIZE = 34, MODE_DEV_SIZE = 16;
    static final int JOINTS = 64, JOINT_SIZE = 64;
    static final int HISTORY = 32, HISTORY_SIZE = 58;
    static final int LOCK_USERS = 255, LOCK_USER_SIZE = 32;
    static final int UNLOCKS = 1000, UNLOCK_SIZE = 8;

    /** An account of the cloud. */
    static class Account {
        String password;
        String tel = "";
        /** The account's gateway list entries (ID, Name, Pwd, BkMusic), by id. */
        final Map<String, JsonObject> gateways = new LinkedHashMap<>();
    }

    /** A gateway on the LAN with its tables. */
    static class Gateway {
        final String id;
        final String name;
        final long password;
        byte[] statuses = new byte[DEVICES * STATUS_SIZE];
        byte[] areas = empty(AREAS * AREA_SIZE);
        byte[] devices = empty(DEVICES * DEVICE_SIZE);
        byte[] modes = empty(MODES * MODE_SIZE);
        byte[] joints = empty(JOINTS * JOINT_SIZE);
        byte[] history = empty(HISTORY * HISTORY_SIZE);
        byte[] phones = new byte[256];
        byte[] lockUsers = empty(LOCK_USERS * LOCK_USER_SIZE);
        byte[] unlocks = empty(UNLOCKS * UNLOCK_SIZE);
        /** Each scene's device slots (16 bytes each), by scene code. */
        Map<Integer, byte[]> modeDevices = new LinkedHashMap<>();
        /** Slaves by AuxIdx: AuxIdx 0 is the gateway itself. */
        final Map<Integer, String> slaves = new LinkedHashMap<>();
        /** AuxIdx of the slaves that are off the line. */
        final Set<Integer> offline = new HashSet<>();
        int pairCount;
        /** The arm state: disarmed (0), at home (1) or armed (2). */
        byte armState;

        Gateway(String id, long password, String name) {
            this.id = id;
            this.password = password;
            this.name = name;
            slaves.put(0, name);
            slaves.put(1, "从机1");
        }

        /** The tables that a backup keeps, in a fixed order. */
        byte[][] tables() {
            return new byte[][]{statuses, areas, devices, modes, joints, history, phones, lockUsers, unlocks};
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Gateway> lan = new LinkedHashMap<>();
    private static String storageRoot = "";
    private static String host = "";
    private static String currentUser;
    private static Gateway currentGateway;
    /** Gateway deletes waiting a moment: an add of the same id that comes meanwhile cancels it. */
    private static final Map<String, ScheduledFuture<?>> heldDeletes = new LinkedHashMap<>();
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "HwNet");
        thread.setDaemon(true);
        return thread;
    });

    static {
        reset();
    }

    /**
     * Puts the cloud and the LAN back to the state that the settings give.
     */
    public static synchronized void reset() {
        accounts.clear();
        lan.clear();
        currentUser = null;
        currentGateway = null;
        heldDeletes.clear();
        for (String entry : System.getProperty("hwnet.gateways", "A1B2C3D4E5F6:123456").split(",")) {
            String[] parts = entry.split(":", 3);
            if (parts.length >= 2 && !parts[0].isEmpty()) {
                String name = parts.length == 3 ? parts[2] : "网关" + parts[0].substring(Math.max(0, parts[0].length() - 4));
                lan.put(parts[0], new Gateway(parts[0], GetStringMmLong(parts[1].getBytes(StandardCharsets.UTF_8)), name));
            }
        }
        for (String entry : System.getProperty("hwnet.accounts", "").split(",")) {
            String[] parts = entry.split(":", 3);
            if (parts.length >= 2 && !parts[0].isEmpty()) {
                Account account = new Account();
                account.password = parts[1];
                for (String id : parts.length == 3 ? parts[2].split("/") : new String[0]) {
                    Gateway gateway = lan.get(id);
                    if (gateway != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("ID", id);
                        item.addProperty("IP", 1);
                        item.addProperty("Name", gateway.name);
                        item.addProperty("Pwd", gateway.password);
                        item.addProperty("BkMusic", 0);
                        account.gateways.put(id, item);
                    }
                }
                accounts.put(parts[0], account);
            }
        }
    }

    /**
     * Starts the library: remembers the storage root and the server host, then sends the init notice.
     */
    public static int appInit(byte[] filePath, byte[] serverHost) {
        final String path = new String(filePath, StandardCharsets.UTF_8);
        final String server = new String(serverHost, StandardCharsets.UTF_8);
        // the library answers once it has reached the server, a moment after it is started
        worker.schedule(() -> {
            synchronized (HwNet.class) {
                storageRoot = path;
                host = server;
            }
            reply(0, 0x00, new byte[0]);
        }, 300, TimeUnit.MILLISECONDS);
        return 0;
    }

    /** The voice module's initialisation: nothing to set up here. */
    public static int Init(byte[] filePath, byte[] factoryName, int clientVersion) {
        return 0;
    }

    /**
     * Takes one command; it is handled after those sent before it, and its replies follow.
     */
    public static int SendCmd(byte[] cmd, int timeoutMs) {
        final byte[] copy = cmd.clone();
        // a round trip over the network takes a moment: screens that send before they register
        // their receiver (HwSlaveListFragment, HwStartUpActivity) get the answer as they would
        worker.schedule(() -> {
            try {
                handle(copy);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 50, TimeUnit.MILLISECONDS);
        return 0;
    }

    /**
     * The stored form of a gateway password: a non-negative number (CRC-32 of its bytes).
     */
    public static long GetStringMmLong(byte[] plainPassword) {
        CRC32 crc = new CRC32();
        crc.update(plainPassword);
        return crc.getValue();
    }

    /** The server host given to appInit. */
    public static synchronized String getHost() {
        return host;
    }

    /**
     * The device side of a gateway: a sensor raises an alarm on the logged-in gateway. The alarm
     * goes into the history table and to the app as an alarm notice.
     */
    public static void raiseAlarm(final String areaName, final String deviceName, final int alarmCode) {
        worker.execute(() -> {
            synchronized (HwNet.class) {
                if (currentGateway == null) {
                    return;
                }
                byte[] record = empty(HISTORY_SIZE);
                record[0] = 0;
                Arrays.fill(record, 1, 8, (byte) 0);
                putInt(record, 8, (int) (System.currentTimeMillis() / 1000));
                putName(record, 12, areaName);
                putName(record, 34, deviceName);
                putShort(record, 56, alarmCode);
                byte[] history = currentGateway.history;
                System.arraycopy(history, 0, history, HISTORY_SIZE, history.length - HISTORY_SIZE);
                System.arraycopy(record, 0, history, 0, HISTORY_SIZE);
                byte[] notice = new byte[1 + 50];
                notice[0] = 0x01;
                System.arraycopy(record, 8, notice, 1, 50);
                reply(notice.length, 0x00, notice);
            }
        });
    }

    /**
     * The lock side of the logged-in gateway: the lock with this device code was opened by this
     * user in this way. The record is added after the older ones; when the table is full, the
     * oldest drops out.
     */
    public static void unlock(final int lockDevCode, final int userId, final int method) {
        worker.execute(() -> {
            synchronized (HwNet.class) {
                if (currentGateway == null) {
                    return;
                }
                byte[] record = new byte[UNLOCK_SIZE];
                putInt(record, 0, (int) (System.currentTimeMillis() / 1000));
                putShort(record, 4, lockDevCode);
                record[6] = (byte) userId;
                record[7] = (byte) method;
                byte[] unlocks = currentGateway.unlocks;
                int slot = freeSlot(unlocks, UNLOCK_SIZE);
                if (slot < 0) {
                    System.arraycopy(unlocks, UNLOCK_SIZE, unlocks, 0, unlocks.length - UNLOCK_SIZE);
                    slot = UNLOCKS - 1;
                }
                System.arraycopy(record, 0, unlocks, slot * UNLOCK_SIZE, UNLOCK_SIZE);
            }
        });
    }

    /**
     * The slave side of the logged-in gateway: the slave with this AuxIdx goes off the line.
     */
    public static void slaveOffline(final int auxIdx) {
        worker.execute(() -> {
            synchronized (HwNet.class) {
                if (currentGateway != null) {
                    currentGateway.offline.add(auxIdx);
                }
            }
        });
    }

    private static synchronized void handle(byte[] cmd) {
        byte[] body = Arrays.copyOfRange(cmd, 1, cmd.length);
        switch (cmd[0]) {
            case 0x01: user(json(body)); break;
            case 0x02: login(json(body)); break;
            case 0x03: gatewayList(); break;
            case 0x04: searchGateway(); break;
            case 0x05: addGateway(json(body)); break;
            case 0x06: holdDelete(json(body)); break;
            case 0x07: loginGateway(json(body)); break;
            case 0x08: backup(json(body)); break;
            case 0x09: restore(json(body)); break;
            case 0x0A: slaves(body); break;
            case 0x14: request(body); break;
            case 0x15: add(body); break;
            case 0x16: delete(body); break;
            case 0x17: edit(body); break;
            case 0x18: control(body); break;
            case 0x19: searchDevice(body); break;
            case 0x1A: runMode(body); break;
            case 0x1B: arm(body); break;
            default: break;
        }
    }

    // ---------------------------------------------------------------- cloud: users and gateway lists

    /** 0x01: register (Cmd INS) or change a password (Cmd UPD, the account named in "where"). */
    private static void user(JsonObject json) {
        String command = string(json, "Cmd");
        if ("INS".equals(command)) {
            String name = string(json, "Name");
            if (name.isEmpty()) {
                result(0x01, ERR_COMMAND);
            } else if (accounts.containsKey(name)) {
                result(0x01, ERR_USER_EXISTS);
            } else {
                Account account = new Account();
                account.password = string(json, "Pwd");
                account.tel = string(json, "Tel");
                accounts.put(name, account);
                result(0x01, 0);
            }
        } else if ("UPD".equals(command)) {
            Account account = null;
            // a SQL text: a quote inside it is written twice
            Matcher matcher = Pattern.compile("(?i)(name|tel)\\s*=\\s*'((?:[^']|'')*)'").matcher(string(json, "where"));
            while (account == null && matcher.find()) {
                for (Map.Entry<String, Account> entry : accounts.entrySet()) {
                    String value = matcher.group(1).equalsIgnoreCase("name") ? entry.getKey() : entry.getValue().tel;
                    if (value.equals(matcher.group(2).replace("''", "'"))) {
                        account = entry.getValue();
                    }
                }
            }
            if (account == null) {
                result(0x01, ERR_USER_UNKNOWN);
            } else {
                account.password = string(json, "Pwd");
                result(0x01, 0);
            }
        } else {
            result(0x01, ERR_COMMAND);
        }
    }

    /** 0x02: {"name":"password"}; on success the account's gateway list follows a second later. */
    private static void login(JsonObject json) {
        String name = json.entrySet().isEmpty() ? "" : json.entrySet().iterator().next().getKey();
        Account account = accounts.get(name);
        if (account == null) {
            currentUser = null;
            result(0x02, ERR_USER_UNKNOWN);
        } else if (!account.password.equals(string(json, name))) {
            currentUser = null;
            result(0x02, ERR_USER_PASSWORD);
        } else {
            currentUser = name;
            currentGateway = null;
            result(0x02, 0);
            worker.schedule(() -> {
                synchronized (HwNet.class) {
                    if (name.equals(currentUser)) {
                        gatewayList();
                    }
                }
            }, 1, TimeUnit.SECONDS);
        }
    }

    /** 0x03: the logged-in account's gateways, online when the gateway is on the LAN. */
    private static void gatewayList() {
        Account account = currentUser == null ? null : accounts.get(currentUser);
        if (account == null) {
            reply(ERR_NOT_LOGGED_IN, 0x03, new byte[0]);
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : account.gateways.values()) {
            JsonObject item = entry.deepCopy();
            item.addProperty("Online", lan.containsKey(string(entry, "ID")) ? 1 : 0);
            list.add(item);
        }
        sendHostList(0x03, list);
    }

    /** 0x04: the gateways on the LAN. */
    private static void searchGateway() {
        JsonArray list = new JsonArray();
        for (Gateway gateway : lan.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", gateway.id);
            item.addProperty("IP", 1);
            item.addProperty("Name", gateway.name);
            item.addProperty("Pwd", 0);
            item.addProperty("BkMusic", 0);
            item.addProperty("Online", 1);
            list.add(item);
        }
        sendHostList(0x04, list);
    }

    private static void sendHostList(int type, JsonArray list) {
        JsonObject json = new JsonObject();
        json.add("HostList", list);
        byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
        reply(payload.length, type, payload);
    }

    /** 0x05: adds the gateway to the account (an entry with the same id is replaced), then the list. */
    private static void addGateway(JsonObject json) {
        Account account = currentUser == null ? null : accounts.get(currentUser);
        String id = string(json, "ID");
        if (account == null) {
            result(0x05, ERR_NOT_LOGGED_IN);
        } else if (id.isEmpty() || !json.has("Pwd")) {
            result(0x05, ERR_COMMAND);
        } else if (!account.gateways.containsKey(id) && account.gateways.size() >= 15) {
            result(0x05, ERR_GATEWAY_LIMIT);
        } else {
            // the app's edit sends delete then add of the same id on two threads: either may come first
            ScheduledFuture<?> held = heldDeletes.remove(id);
            if (held != null) {
                held.cancel(false);
                result(0x06, 0);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ID", id);
            entry.addProperty("IP", 1);
            entry.addProperty("Name", string(json, "Name"));
            entry.add("Pwd", json.get("Pwd"));
            entry.addProperty("BkMusic", json.has("BkMusic") ? json.get("BkMusic").getAsInt() : 0);
            account.gateways.put(id, entry);
            result(0x05, 0);
            gatewayList();
        }
    }

    /** 0x06: the delete is carried out a moment later, unless an add of the same id comes first. */
    private static void holdDelete(final JsonObject json) {
        final String id = string(json, "ID");
        heldDeletes.put(id, worker.schedule(() -> {
            synchronized (HwNet.class) {
                if (heldDeletes.remove(id) != null) {
                    deleteGateway(json);
                }
            }
        }, 300, TimeUnit.MILLISECONDS));
    }

    /** 0x06: removes the gateway from the account. */
    private static void deleteGateway(JsonObject json) {
        Account account = currentUser == null ? null : accounts.get(currentUser);
        if (account == null) {
            result(0x06, ERR_NOT_LOGGED_IN);
        } else if (account.gateways.remove(string(json, "ID")) == null) {
            result(0x06, ERR_GATEWAY_UNKNOWN);
        } else {
            result(0x06, 0);
        }
    }

    /** 0x07: {"id":password}; on success the gateway pushes its tables and its arm state. */
    private static void loginGateway(JsonObject json) {
        String id = json.entrySet().isEmpty() ? "" : json.entrySet().iterator().next().getKey();
        Gateway gateway = lan.get(id);
        if (gateway == null) {
            result(0x07, ERR_GATEWAY_OFFLINE);
            return;
        }
        long password;
        try {
            password = json.get(id).getAsLong();
        } catch (RuntimeException e) {
            password = -1;
        }
        if (password != gateway.password) {
            result(0x07, ERR_GATEWAY_PASSWORD);
            return;
        }
        currentGateway = gateway;
        result(0x07, 0);
        pushTables(gateway);
        reply(2, 0x00, new byte[]{0x00, gateway.armState});
    }

    /** The gateway's tables, statuses first, as the app needs them after a login. */
    private static void pushTables(Gateway gateway) {
        table(0x01, gateway.statuses);
        table(0x02, gateway.areas);
        table(0x00, gateway.devices);
        table(0x03, gateway.modes);
        table(0x05, gateway.joints);
        table(0x22, gateway.history);
    }

    // ---------------------------------------------------------------- gateway: slaves, backup, restore

    /** 0x0A: the slave list; [0x0A][auxIdx] deletes that slave first. */
    private static void slaves(byte[] body) {
        if (currentGateway == null) {
            reply(ERR_GATEWAY_NOT_LOGGED_IN, 0x0A, new byte[0]);
            return;
        }
        if (body.length > 0 && body[0] != 0) {
            currentGateway.slaves.remove(body[0] & 0xFF);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> slave : currentGateway.slaves.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", currentGateway.id + String.format("%02X", slave.getKey()));
            item.addProperty("AuxIdx", slave.getKey());
            item.addProperty("AuxName", slave.getValue());
            item.addProperty("Online", currentGateway.offline.contains(slave.getKey()) ? 0 : 1);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("AuxList", list);
        byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
        reply(payload.length, 0x0A, payload);
    }

    private static File backupFile(String relative) {
        return new File(storageRoot + "/HwSmartHome/" + relative);
    }

    /** 0x08: {"BakupTo":"name"}: writes the gateway's tables to the storage root under the gateway id. */
    private static void backup(JsonObject json) {
        String name = string(json, "BakupTo");
        if (currentGateway == null) {
            result(0x08, ERR_GATEWAY_NOT_LOGGED_IN);
            return;
        }
        if (name.isEmpty() || name.contains("/")) {
            result(0x08, ERR_COMMAND);
            return;
        }
        File file = backupFile(currentGateway.id + "/" + name);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                for (byte[] table : currentGateway.tables()) {
                    out.write(table);
                }
                for (Map.Entry<Integer, byte[]> entry : currentGateway.modeDevices.entrySet()) {
                    out.write(new byte[]{(byte) (entry.getKey() >> 8), entry.getKey().byteValue()});
                    out.write(new byte[]{(byte) (entry.getValue().length >> 8), (byte) entry.getValue().length});
                    out.write(entry.getValue());
                }
            }
            result(0x08, 0);
        } catch (IOException e) {
            result(0x08, -8402);
        }
    }

    /** 0x09: {"RestoreFrom":"gatewayId/name"}: puts the backed-up tables back and pushes them. */
    private static void restore(JsonObject json) {
        if (currentGateway == null) {
            result(0x09, ERR_GATEWAY_NOT_LOGGED_IN);
            return;
        }
        File file = backupFile(string(json, "RestoreFrom"));
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            result(0x09, ERR_NO_BACKUP);
            return;
        }
        byte[][] tables = currentGateway.tables();
        int offset = 0;
        for (byte[] table : tables) {
            offset += table.length;
        }
        if (data.length < offset) {
            result(0x09, ERR_NO_BACKUP);
            return;
        }
        offset = 0;
        for (byte[] table : tables) {
            System.arraycopy(data, offset, table, 0, table.length);
            offset += table.length;
        }
        currentGateway.modeDevices.clear();
        while (offset + 4 <= data.length) {
            int code = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
            int length = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
            currentGateway.modeDevices.put(code, Arrays.copyOfRange(data, offset + 4, offset + 4 + length));
            offset += 4 + length;
        }
        result(0x09, 0);
        pushTables(currentGateway);
    }

    // ---------------------------------------------------------------- gateway: data requests and edits

    /** 0x14 requests: a scene's devices (0x20), alarm phones (0x21), unlock records (0x23), lock users (0x24). */
    private static void request(byte[] body) {
        if (currentGateway == null || body.length < 1) {
            return;
        }
        switch (body[0]) {
            case 0x20: {
                int code = body.length >= 3 ? getShort(body, 1) : -1;
                byte[] slots = currentGateway.modeDevices.get(code);
                table(0x20, slots == null ? empty(MODE_DEV_SIZE) : slots);
                break;
            }
            case 0x21: tableLater(0x21, currentGateway.phones); break;
            case 0x23: tableLater(0x23, currentGateway.unlocks); break;
            case 0x24: tableLater(0x24, currentGateway.lockUsers); break;
            default: break;
        }
    }

    /** A table that a screen asks for as it opens comes back after a round trip, once the screen listens. */
    private static void tableLater(final int sub, final byte[] table) {
        worker.schedule(() -> {
            synchronized (HwNet.class) {
                table(sub, table);
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    /** 0x15: adds a record in the first free slot, then the sync frame. */
    private static void add(byte[] body) {
        if (!loggedIn(0x15) || body.length < 1) {
            return;
        }
        byte sub = body[0];
        byte[] record = Arrays.copyOfRange(body, 1, body.length);
        byte[] table = recordTable(sub);
        int size = recordSize(sub);
        if (table == null) {
            result(0x15, ERR_COMMAND);
            return;
        }
        int slot = freeSlot(table, size);
        if (slot < 0) {
            result(0x15, ERR_TABLE_FULL);
            return;
        }
        System.arraycopy(record, 0, table, slot * size, Math.min(size, record.length));
        result(0x15, 0);
        if (sub == 0x00) {
            Arrays.fill(currentGateway.statuses, slot * STATUS_SIZE, (slot + 1) * STATUS_SIZE, (byte) 0);
        }
        if (sub == 0x24) {
            return;
        }
        sync(0x40 | sub, slot, Arrays.copyOfRange(table, slot * size, (slot + 1) * size));
    }

    /** 0x16: clears the record with the code given, then the sync frame. */
    private static void delete(byte[] body) {
        if (!loggedIn(0x16) || body.length < 3) {
            return;
        }
        byte sub = body[0];
        int code = recordCode(body);
        byte[] table = recordTable(sub);
        int size = recordSize(sub);
        if (!stored(table, size, code)) {
            result(0x16, ERR_NO_RECORD);
            return;
        }
        Arrays.fill(table, code * size, (code + 1) * size, (byte) -1);
        if (sub == 0x00) {
            Arrays.fill(currentGateway.statuses, code * STATUS_SIZE, (code + 1) * STATUS_SIZE, (byte) 0);
        }
        if (sub == 0x03) {
            currentGateway.modeDevices.remove(code);
        }
        result(0x16, 0);
        if (sub != 0x24) {
            sync(0xC0 | sub, code, new byte[0]);
        }
    }

    /** 0x17: overwrites the record with the code given (scene device lists and alarm phones too). */
    private static void edit(byte[] body) {
        if (!loggedIn(0x17) || body.length < 3) {
            return;
        }
        byte sub = body[0];
        if (sub == 0x20) {
            int code = getShort(body, 1);
            byte[] slots = Arrays.copyOfRange(body, 3, body.length);
            currentGateway.modeDevices.put(code, slots);
            result(0x17, 0);
            return;
        }
        if (sub == 0x21) {
            System.arraycopy(body, 3, currentGateway.phones, 0, Math.min(256, body.length - 3));
            result(0x17, 0);
            return;
        }
        int code = recordCode(body);
        byte[] table = recordTable(sub);
        int size = recordSize(sub);
        if (!stored(table, size, code)) {
            result(0x17, ERR_NO_RECORD);
            return;
        }
        Arrays.fill(table, code * size, (code + 1) * size, (byte) 0);
        System.arraycopy(body, 3, table, code * size, Math.min(size, body.length - 3));
        result(0x17, 0);
        if (sub != 0x24) {
            sync(0x80 | sub, code, Arrays.copyOfRange(table, code * size, (code + 1) * size));
        }
    }

    /** The code after [sub]: two bytes, but the app puts a linkage's index in one byte then a 0. */
    private static int recordCode(byte[] body) {
        return body[0] == 0x05 ? body[1] & 0xFF : getShort(body, 1);
    }

    /** Whether the table holds a record in the slot with this code. */
    private static boolean stored(byte[] table, int size, int code) {
        return table != null && code >= 0 && (code + 1) * size <= table.length && table[code * size] != -1;
    }

    private static byte[] recordTable(byte sub) {
        switch (sub) {
            case 0x00: return currentGateway.devices;
            case 0x02: return currentGateway.areas;
            case 0x03: return currentGateway.modes;
            case 0x05: return currentGateway.joints;
            case 0x24: return currentGateway.lockUsers;
            default: return null;
        }
    }

    private static int recordSize(byte sub) {
        switch (sub) {
            case 0x00: return DEVICE_SIZE;
            case 0x02: return AREA_SIZE;
            case 0x03: return MODE_SIZE;
            case 0x05: return JOINT_SIZE;
            default: return LOCK_USER_SIZE;
        }
    }

    // ---------------------------------------------------------------- gateway: control

    /** 0x18 [code][data...]: the device's new status is the data, pushed as 0x14/0x81. */
    private static void control(byte[] body) {
        if (!loggedIn(0x18) || body.length < 3) {
            return;
        }
        int code = getShort(body, 0);
        if (!stored(currentGateway.devices, DEVICE_SIZE, code)) {
            result(0x18, ERR_NO_RECORD);
            return;
        }
        result(0x18, 0);
        setStatus(code, Arrays.copyOfRange(body, 2, body.length));
    }

    private static void setStatus(int code, byte[] data) {
        byte[] status = new byte[STATUS_SIZE];
        System.arraycopy(data, 0, status, 0, Math.min(STATUS_SIZE, data.length));
        System.arraycopy(status, 0, currentGateway.statuses, code * STATUS_SIZE, STATUS_SIZE);
        sync(0x81, code, status);
    }

    /** 0x19 [kind]: a new device of that kind waits to pair; its 6-byte id comes back after a moment. */
    private static void searchDevice(byte[] body) {
        if (!loggedIn(0x19)) {
            return;
        }
        final Gateway gateway = currentGateway;
        final int kind = body.length > 0 ? body[0] & 0xFF : 1;
        final int number = ++gateway.pairCount;
        worker.schedule(() -> {
            byte[] id = {(byte) 0xD0, (byte) kind, 0, 0, (byte) (number >> 8), (byte) number};
            reply(0, 0x19, id);
        }, 500, TimeUnit.MILLISECONDS);
    }

    /** 0x1A [code]: runs the scene: each of its devices takes its command's data as status. */
    private static void runMode(byte[] body) {
        if (!loggedIn(0x18) || body.length < 1) {
            return;
        }
        int code = body[0] & 0xFF;
        if (!stored(currentGateway.modes, MODE_SIZE, code)) {
            result(0x18, ERR_NO_RECORD);
            return;
        }
        result(0x18, 0);
        byte[] slots = currentGateway.modeDevices.get(code);
        for (int offset = 0; slots != null && offset + MODE_DEV_SIZE <= slots.length; offset += MODE_DEV_SIZE) {
            int device = getShort(slots, offset);
            if (device < 0 || device >= DEVICES) {
                break;
            }
            if (stored(currentGateway.devices, DEVICE_SIZE, device)) {
                setStatus(device, Arrays.copyOfRange(slots, offset + 3, offset + 10));
            }
        }
    }

    /** 0x1B [state]: arms (2), at home (1) or disarms (0); the gateway keeps it and the arm notice follows. */
    private static void arm(byte[] body) {
        if (currentGateway == null || body.length < 1) {
            return;
        }
        currentGateway.armState = body[0];
        reply(2, 0x00, new byte[]{0x00, body[0]});
    }

    // ---------------------------------------------------------------- frames

    private static boolean loggedIn(int type) {
        if (currentGateway == null) {
            result(type, ERR_GATEWAY_NOT_LOGGED_IN);
            return false;
        }
        return true;
    }

    private static int freeSlot(byte[] table, int size) {
        for (int slot = 0; (slot + 1) * size <= table.length; slot++) {
            if (table[slot * size] == -1) {
                return slot;
            }
        }
        return -1;
    }

    private static void result(int type, int code) {
        reply(code, type, new byte[0]);
    }

    /** A 0x14 table frame: [sub][0][0] then the table. */
    private static void table(int sub, byte[] table) {
        byte[] payload = new byte[3 + table.length];
        payload[0] = (byte) sub;
        System.arraycopy(table, 0, payload, 3, table.length);
        reply(payload.length, 0x14, payload);
    }

    /** A 0x14 sync frame: [sub][s16 index] then the record. */
    private static void sync(int sub, int index, byte[] record) {
        byte[] payload = new byte[3 + record.length];
        payload[0] = (byte) sub;
        putShort(payload, 1, index);
        System.arraycopy(record, 0, payload, 3, record.length);
        reply(payload.length, 0x14, payload);
    }

    private static void reply(int header, int type, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        byte[] head = new byte[5];
        putInt(head, 0, header);
        head[4] = (byte) type;
        frame.write(head, 0, head.length);
        frame.write(payload, 0, payload.length);
        // delivered in order on the app's main thread, where its parsers fill the lists its screens show
        final byte[] bytes = frame.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> HwCallBackData.getInstance().callBackData(bytes));
    }

    // ---------------------------------------------------------------- helpers

    static byte[] empty(int length) {
        byte[] table = new byte[length];
        Arrays.fill(table, (byte) -1);
        return table;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject json, String key) {
        try {
            return json.has(key) ? json.get(key).getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    static int getShort(byte[] data, int offset) {
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    static void putShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    private static void putName(byte[] data, int offset, String name) {
        Arrays.fill(data, offset, offset + 22, (byte) 0);
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, data, offset, Math.min(22, bytes.length));
    }
}
