/*
 * Stores chess clock time presets in SQLite through SQLDelight and exposes them as RxJava streams
 * that run on the injected scheduler. The driver is built lazily, and its callback seeds seven
 * default presets when the database is first created. The query wrapper built on that driver
 * serves every read and write. Adds and updates share one upsert path that assigns a random UUID
 * when no id is given. Rows read back go through a mapper that turns a stored per-move time of
 * zero into null.
 */
package com.vanniktech.chessclock.io.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.vanniktech.chessclock.QueryWrapper
import com.vanniktech.chessclock.io.model.GameTime
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.util.UUID
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class SqliteDatabase(
  context: Context,
  private val scheduler: Scheduler,
  databaseName: String = "ChessClock.db",
) : Database {
  /**
   * Built on first access, so the database is opened and onCreate or onUpgrade runs only when a
   * query first needs it.
   */
  internal val sqliteDriver: AndroidSqliteDriver by lazy {
    AndroidSqliteDriver(
      schema = QueryWrapper.schema,
      context = context,
      name = databaseName,
      callback = object : AndroidSqliteDriver.Callback(QueryWrapper.schema) {
        override fun onCreate(db: SupportSQLiteDatabase) {
          // The super call creates the schema tables first; the upserts below would fail on a
          // missing table without it.
          super.onCreate(db)
          // Wraps the database handed to the callback, so the seeding inserts run on the
          // connection being created.
          QueryWrapper(AndroidSqliteDriver(db)).let { database ->
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Bullet", timeMillisA = 1.minutes.inWholeMilliseconds, timeMillisB = 1.minutes.inWholeMilliseconds, timeMillisPerMoveA = null, timeMillisPerMoveB = null))
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Bullet Fischer", timeMillisA = 1.minutes.inWholeMilliseconds, timeMillisB = 1.minutes.inWholeMilliseconds, timeMillisPerMoveA = 1.seconds.inWholeMilliseconds, timeMillisPerMoveB = 1.seconds.inWholeMilliseconds))
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Rapid Blitz", timeMillisA = 3.minutes.inWholeMilliseconds, timeMillisB = 3.minutes.inWholeMilliseconds, timeMillisPerMoveA = null, timeMillisPerMoveB = null))
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Blitz Fischer", timeMillisA = 3.minutes.inWholeMilliseconds, timeMillisB = 3.minutes.inWholeMilliseconds, timeMillisPerMoveA = 3.seconds.inWholeMilliseconds, timeMillisPerMoveB = 3.seconds.inWholeMilliseconds))
            // The only preset named through BLITZ, the name getBlitz looks up.
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = BLITZ, timeMillisA = 5.minutes.inWholeMilliseconds, timeMillisB = 5.minutes.inWholeMilliseconds, timeMillisPerMoveA = null, timeMillisPerMoveB = null))
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Rapid Fischer", timeMillisA = 15.minutes.inWholeMilliseconds, timeMillisB = 15.minutes.inWholeMilliseconds, timeMillisPerMoveA = 10.seconds.inWholeMilliseconds, timeMillisPerMoveB = 10.seconds.inWholeMilliseconds))
            database.gameTimeQueries.upsert(GameTime(id = UUID.randomUUID().toString(), name = "Rapid", timeMillisA = 25.minutes.inWholeMilliseconds, timeMillisB = 25.minutes.inWholeMilliseconds, timeMillisPerMoveA = null, timeMillisPerMoveB = null))
          }
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
          // An upgrade to a schema of legacyDatabaseVersion (3) or below has no migration: the
          // GameTime table is dropped and refilled with the defaults, so user-made times are lost
          // and the defaults get new ids. Upgrades past it go through the schema's own migrations,
          // which also carry over the game_time table of a version 3 database.
          if (newVersion <= legacyDatabaseVersion) {
            // After the drop, onCreate runs super.onCreate to recreate the schema and then stores
            // the defaults again.
            db.execSQL("DROP TABLE GameTime;")
            onCreate(db)
          } else {
            super.onUpgrade(db, oldVersion, newVersion)
          }
        }
      },
    )
  }

  private val queryWrapper: QueryWrapper by lazy { QueryWrapper(sqliteDriver) }

  /**
   * Looks up the preset by the BLITZ name. If none is found, it stores a new 5 minute preset with
   * no increment under a fresh id and emits that. setDisposable ties the inner subscription to
   * this emitter, so disposing the Single also cancels the write. If more than one row has that
   * name, executeAsOneOrNull throws and the Single fails.
   */
  @CheckReturnValue override fun getBlitz(): Single<GameTime> = Single.create<GameTime> { emitter ->
      val gameTime = queryWrapper.gameTimeQueries.selectByName(BLITZ, ::mapper).executeAsOneOrNull()

      when {
        gameTime != null -> emitter.onSuccess(gameTime)

        else -> {
          // Blitz is missing, so it gets stored again.
          emitter.setDisposable(
            upsertGameTime(id = null, name = BLITZ, timeMillisA = 5.minutes.inWholeMilliseconds, timeMillisPerMoveA = null, timeMillisB = 5.minutes.inWholeMilliseconds, timeMillisPerMoveB = null)
              .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) }),
          )
        }
      }
    }.subscribeOn(scheduler)

  /**
   * Emits the current list when subscribed. The query is run again on the scheduler after each
   * change this driver reports for it.
   */
  override fun gameTimes(): Observable<List<GameTime>> = queryWrapper.gameTimeQueries.selectAll(::mapper)
    .asObservable(scheduler)
    .mapToList()

  /**
   * Runs the synchronous lookup on the scheduler. It emits the preset when found and completes
   * empty when the id has no row.
   */
  override fun findGameTimeById(id: String) = Maybe.create<GameTime> { emitter ->
    gameTimeById(id).let { gameTime ->
      when {
        gameTime != null -> emitter.onSuccess(gameTime)
        else -> emitter.onComplete()
      }
    }
  }.subscribeOn(scheduler)

  /**
   * Runs on the calling thread and returns null when no row has this id.
   */
  override fun gameTimeById(id: String) = queryWrapper.gameTimeQueries.selectById(id, ::mapper).executeAsOneOrNull()

  /**
   * A null id makes upsertGameTime generate a new UUID, so each call stores a separate row.
   */
  override fun addGameTime(name: String, timeMillisA: Long, timeMillisPerMoveA: Long?, timeMillisB: Long, timeMillisPerMoveB: Long?): Single<GameTime> {
    return upsertGameTime(null, name, timeMillisA, timeMillisPerMoveA, timeMillisB, timeMillisPerMoveB)
  }

  /**
   * Passes the existing id through, so the upsert targets that row.
   */
  override fun updateGameTime(id: String, name: String, timeMillisA: Long, timeMillisPerMoveA: Long?, timeMillisB: Long, timeMillisPerMoveB: Long?): Single<GameTime> {
    return upsertGameTime(id, name, timeMillisA, timeMillisPerMoveA, timeMillisB, timeMillisPerMoveB)
  }

  /**
   * Emits the GameTime as built here, not as read back. A stored zero per-move time is therefore
   * returned as 0 here but as null after mapper.
   */
  @CheckReturnValue private fun upsertGameTime(id: String?, name: String, timeMillisA: Long, timeMillisPerMoveA: Long?, timeMillisB: Long, timeMillisPerMoveB: Long?): Single<GameTime> {
    return Single.fromCallable {
      GameTime(
        id = id ?: UUID.randomUUID().toString(),
        name = name,
        timeMillisA = timeMillisA,
        timeMillisB = timeMillisB,
        timeMillisPerMoveA = timeMillisPerMoveA,
        timeMillisPerMoveB = timeMillisPerMoveB,
      ).also { gameTime ->
        queryWrapper.gameTimeQueries.upsert(gameTime)
      }
    }.subscribeOn(scheduler)
  }

  override fun deleteGameTime(gameTime: GameTime): Completable {
    // Only gameTime.id is used; the other fields of the passed object are ignored.
    return Completable.fromAction {
      queryWrapper.gameTimeQueries.deleteById(gameTime.id)
    }.subscribeOn(scheduler)
  }

  /**
   * Treats a zero per-move time as no increment. For example, 0 becomes null, while 3000 and null
   * pass through unchanged.
   */
  private fun convert(millis: Long?): Long? = when {
    millis == 0L -> null
    else -> millis
  }

  /**
   * Passed as ::mapper to each select query to build a GameTime from a row's columns.
   */
  private fun mapper(id: String, name: String, timeMillisA: Long, timeMillisB: Long, timeMillisPerMoveA: Long?, timeMillisPerMoveB: Long?): GameTime {
    return GameTime(
      id = id,
      name = name,
      timeMillisA = timeMillisA,
      timeMillisB = timeMillisB,
      timeMillisPerMoveA = convert(timeMillisPerMoveA),
      timeMillisPerMoveB = convert(timeMillisPerMoveB),
    )
  }

  companion object {
    internal const val BLITZ = "Blitz"
    /**
     * Schema version at or below which onUpgrade drops and reseeds the table instead of migrating.
     */
    internal const val legacyDatabaseVersion = 3
  }
}
