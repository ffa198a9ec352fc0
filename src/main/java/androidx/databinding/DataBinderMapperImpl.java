/*
 * Registers the app module's generated data binding mapper so binding classes resolve through the
 * merged mapper.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.garnetec.app.DataBinderMapperImpl());
  }
}
