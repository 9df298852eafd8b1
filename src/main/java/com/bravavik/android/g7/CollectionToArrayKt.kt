/*
 * Copies a collection into an array by following its iterator rather than trusting size alone. If
 * the element count changes during iteration, the result still holds exactly the elements seen.
 * toArray always builds a new Array<Any?>. toArrayInto reuses the caller's array when it is large
 * enough. Both grow by about 1.5x when more elements appear and trim when fewer do.
 */
package com.bravavik.android.g7

/**
 * 空集合时返回的共享空数组
 */
@JvmField
val EMPTY_ARRAY = emptyArray<Any?>()

@JvmName("toArray")
fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    // An empty collection returns the single shared EMPTY_ARRAY, so no new array is allocated.
    if (size == 0) return EMPTY_ARRAY

    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    // 创建一个数组，保存当前集合数据
    var data = arrayOfNulls<Any?>(size)

    var i = 0
    while (true) {
        data[i++] = iterator.next()

        if (i >= data.size) { // 当前数组被填完了
            if (!iterator.hasNext()) return data // 是正常的情况，那就直接返回保存的数据

            // 集合在迭代过程中变大了，按 1.5 倍扩容，最多 Int.MAX_VALUE - 2
            var newSize = (data.size * 3 + 1) ushr 1
            // Example: length 10 gives (31) ushr 1 = 15. ushr reads the product as unsigned, so it
            // still works once size*3 passes Int.MAX_VALUE. Any result that did not grow is
            // replaced by the Int.MAX_VALUE - 2 cap.
            if (newSize <= data.size) {
                if (data.size >= Int.MAX_VALUE - 2) throw OutOfMemoryError() // 应该不会进来
                newSize = Int.MAX_VALUE - 2
            }
            data = data.copyOf(newSize) // 更新数组
        } else if (!iterator.hasNext()) { // 元素比预期少
            // Example: size reported 5 but only 3 elements, so copyOf(3) trims off the trailing
            // nulls.
            return data.copyOf(i) // 直接取这个长度的数据，返回集合数据
        }
    }
}

/**
 * Writes into the given array when its length is at least size. Otherwise it creates a new array
 * of the same component type by reflection.
 */
@JvmName("toArray")
fun Collection<*>.toArrayInto(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        // 把结尾之后的第一个元素置为 null
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    // 如果数组容量够的话就用原数组
    var data = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

    var i = 0
    while (true) {
        data[i++] = iterator.next()

        if (i >= data.size) { // 当前数组被填完了
            if (!iterator.hasNext()) return data // 是正常的情况，那就直接返回保存的数据

            var newSize = (data.size * 3 + 1) ushr 1
            if (newSize <= data.size) {
                if (data.size >= Int.MAX_VALUE - 2) throw OutOfMemoryError() // 应该不会进来
                newSize = Int.MAX_VALUE - 2
            }
            data = data.copyOf(newSize) // 更新数组
        } else if (!iterator.hasNext()) { // 元素比预期少
            // Only an array this method allocated is trimmed; the caller's array keeps its length.
            // Example: array of 10 and 3 elements sets array[3] to null.
            if (data !== array) {
                return data.copyOf(i) // 直接取这个长度的数据，返回集合数据
            }
            // 返回原数组时，把结尾之后的元素置为 null
            array[i] = null
            return array
        }
    }
}
