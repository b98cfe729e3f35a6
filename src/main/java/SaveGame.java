/*
 * Keeps one score string in record 1 of the "topscore" record store and caches it in a static
 * field. On its first successful run, open creates or opens the store and either seeds it with a
 * default string or reads record 1 back. saveGame writes a string to record 1 and updates the
 * cache, and getGameData loads the value once by calling open and then close. The record holds
 * writeUTF output, so every read and write uses the same UTF framing. Storage errors are caught
 * and dropped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** A class to store top score on player's device
 */
class SaveGame {
    /** MIDlet管理的记录存储全局变量 */
    static RecordStore myGame;
    /** flag to indicate the data has been inited*/
    static boolean gameHaveBeenInit = false;
    /** 得分数据 */
    static String gameData;

    /** 构造函数，私有化防止使用 */
    private SaveGame() {
    }

    /** 初始化记录存储 */
    private static void initialize() {
        ByteArrayOutputStream collectGame = new ByteArrayOutputStream();
        DataOutputStream pickleGame = new DataOutputStream(collectGame);
        try {
            byte[] oneByteArray;
            try {
                gameData = "Max@70/B*70~C^70(D)70!E#70%F&70";
                pickleGame.writeUTF(gameData);
                oneByteArray = collectGame.toByteArray();
                pickleGame.close();
            } catch (IOException ex) {
                // Turns the stream error into a RecordStoreException so the outer handler closes
                // the store.
                throw new RecordStoreException();
            }
            // In a newly created store the first added record gets ID 1, which the getRecord(1)
            // and setRecord(1) calls rely on.
            myGame.addRecord(oneByteArray, 0, oneByteArray.length);
        } catch (RecordStoreException ex) {
            close();
        }
    }

   /** Open the database, initialize the game as necessary */
    static void open() {
        try {
            myGame = RecordStore.openRecordStore("topscore", true);
            // After the first load, open only reopens the store and leaves it open for the caller.
            if (gameHaveBeenInit) {
                return;
            }
            if (myGame.getNumRecords() == 0) {
                initialize();
            } else {
                byte[] oneByteArray = myGame.getRecord(1);
                if (oneByteArray != null) {
                    try {
                        ByteArrayInputStream collectGame
                                = new ByteArrayInputStream(oneByteArray);
                        DataInputStream unpickleGame = new DataInputStream(collectGame);
                        gameData = unpickleGame.readUTF();
                        unpickleGame.close();
                        // An empty stored string is replaced by the all-zero default, and that
                        // default is written back.
                        if (gameData.equals("")) {
                            gameData = "Max@0/B*0~C^0(D)0!E#0%F&0";
                            saveGame(gameData);
                        }
                    } catch (IOException ex) {
                    }
                }
            }
            // Reached only when no RecordStoreException escaped above.
            gameHaveBeenInit = true;
        } catch (RecordStoreException ex) {
        }
    }

    /** Close the database */
    static void close() {
        if (myGame != null) {
            try {
                myGame.closeRecordStore();
            } catch (RecordStoreException ex) {
            }
            // Clearing the handle lets saveGame see that the store is closed and reopen it.
            myGame = null;
        }
    }

    /**
     * Put our Score string into the database
     * @param gamedata 游戏数据
     */
    static void saveGame(String gamedata) {
        try {
            byte[] oneByteArray;
                try {
                // serialize game data to storage
                ByteArrayOutputStream collectGame = new ByteArrayOutputStream();
                    DataOutputStream pickleGame = new DataOutputStream(collectGame);
                pickleGame.writeUTF(gamedata);
                oneByteArray = collectGame.toByteArray();
                pickleGame.close();
                } catch (IOException ex) {
                throw new RecordStoreException();
            }
            // A closed store is opened only for this write and closed again, while an already open
            // store is left open.
            if (myGame == null) {
                open();
                // open may fail and leave the handle null, in which case the write is skipped.
                if (myGame != null) {
                    myGame.setRecord(1, oneByteArray, 0, oneByteArray.length);
                }
                close();
            } else {
                myGame.setRecord(1, oneByteArray, 0, oneByteArray.length);
            }
        } catch (RecordStoreException ex) {
        }
        // The cache takes the new value even when the write failed.
        gameData = gamedata;
    }

    /**
     * @return 返回现在的分数
     */
    static String getGameData() {
        // The store is opened and closed only to fill gameData, not kept open.
        if (!gameHaveBeenInit) {
            open();
            close();
        }
        return gameData;
    }
}
