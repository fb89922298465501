/*
 * Room data access for LocalFace rows: insert, update and delete single or listed rows, count
 * them, and read them newest first by createTime.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalFaceDao {
  @Insert
  fun insert(localFace: LocalFace)

  @Delete
  fun deleteList(localFaceList: List<LocalFace>)

  @Delete
  fun delete(localFace: LocalFace)

  /**
   * Emits the five newest rows again whenever the table changes.
   */
  @Query("SELECT * FROM LocalFace ORDER BY createTime DESC LIMIT 5")
  fun observeRecent(): Flow<List<LocalFace>>

  @Update
  fun update(localFace: LocalFace)

  @Query("SELECT * FROM LocalFace ORDER BY createTime DESC")
  fun getAllOrdered(): List<LocalFace>

  @Query("SELECT COUNT(*) FROM LocalFace")
  fun count(): Int
}
