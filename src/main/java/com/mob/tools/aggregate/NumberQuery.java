/*
 * Wraps a Stream of boxed numbers in a fluent query whose chaining steps (distinct, bottom,
 * sorted, filter, consume) replace the held pipeline and return the same object, so calls chain on
 * one query. Conversions to another numeric kind instead build a new ByteQuery, ShortQuery,
 * IntQuery, LongQuery, FloatQuery or DoubleQuery around a mapped or flat-mapped stream, leaving
 * this query's pipeline field untouched. Terminal calls such as toList, count, reduce and groupBy
 * hand the current pipeline to the Stream and return its result. Each nested subclass supplies
 * sum, average and toArray for its own boxed type.
 */
package com.mob.tools.aggregate;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class NumberQuery<N extends Number, NF extends NumberQuery<N, NF>>  {

	/**
	 * Current end of the pipeline; every chaining method reassigns it to the stream its Stream
	 * call returns, so later calls see the added step.
	 */
	private Stream<N> pipeline;
	/**
	 * Typed view of this object, returned by chaining methods so each subclass gets its own type
	 * back, e.g. filter on an IntQuery returns IntQuery.
	 */
	private NF self;

	private NumberQuery(Stream<N> pipeline) {
		this.pipeline = pipeline;
		// The unchecked cast holds because every subclass passes itself as NF, as in IntQuery
		// extends NumberQuery<Integer, IntQuery>; the private constructor lets only classes nested
		// here extend it.
		self = (NF) this;
	}

	/**
	 * 将元素映射为Byte类型元素
	 *
	 * @return ByteQuery
	 */
	public ByteQuery asByteQuery(Transformer.ByteTransformer<N> mapper) {
		// Overload taking a one-to-one Transformer; it forwards to byteQuery, as the other
		// as*Query methods do for their own types.
		return byteQuery(mapper);
	}

	/**
	 * 将元素映射为Short类型元素
	 *
	 * @return ShortQuery
	 */
	public ShortQuery asShortQuery(Transformer.ShortTransformer<N> mapper) {
		return shortQuery(mapper);
	}

	/**
	 * 将元素映射为Int类型元素
	 *
	 * @return IntQuery
	 */
	public IntQuery asIntQuery(Transformer.IntegerTransformer<N> mapper) {
		return intQuery(mapper);
	}

	/**
	 * 将元素映射为Long类型元素
	 *
	 * @return LongQuery
	 */
	public LongQuery asLongQuery(Transformer.LongTransformer<N> mapper) {
		return longQuery(mapper);
	}

	/**
	 * 将元素映射为Float类型元素
	 *
	 * @return FloatQuery
	 */
	public FloatQuery asFloatQuery(Transformer.FloatTransformer<N> mapper) {
		return floatQuery(mapper);
	}

	/**
	 * 将元素映射为Double类型元素
	 *
	 * @return DoubleQuery
	 */
	public DoubleQuery asDoubleQuery(Transformer.DoubleTransformer<N> mapper) {
		return doubleQuery(mapper);
	}


	/**
	 * The FlatMapper overloads mirror the Transformer ones but route through pipeline.flatMap
	 * instead of pipeline.map.
	 */
	public ByteQuery asByteQuery(FlatMapper.ByteMapper<N> mapper) {
		return byteQuery(mapper);
	}

	public ByteQuery byteQuery(FlatMapper.ByteMapper<N> mapper) {
		// Builds a fresh ByteQuery over the flat-mapped stream; later steps on it reassign that
		// query's pipeline, not this one's.
		return new ByteQuery(pipeline.flatMap(mapper));
	}

	public ShortQuery asShortQuery(FlatMapper.ShortMapper<N> mapper) {
		return shortQuery(mapper);
	}

	public ShortQuery shortQuery(FlatMapper.ShortMapper<N> mapper) {
		return new ShortQuery(pipeline.flatMap(mapper));
	}

	public IntQuery asIntQuery(FlatMapper.IntegerMapper<N> mapper) {
		return intQuery(mapper);
	}

	public IntQuery intQuery(FlatMapper.IntegerMapper<N> mapper) {
		return new IntQuery(pipeline.flatMap(mapper));
	}

	public LongQuery asLongQuery(FlatMapper.LongMapper<N> mapper) {
		return longQuery(mapper);
	}

	public LongQuery longQuery(FlatMapper.LongMapper<N> mapper) {
		return new LongQuery(pipeline.flatMap(mapper));
	}

	public FloatQuery asFloatQuery(FlatMapper.FloatMapper<N> mapper) {
		return floatQuery(mapper);
	}

	public FloatQuery floatQuery(FlatMapper.FloatMapper<N> mapper) {
		return new FloatQuery(pipeline.flatMap(mapper));
	}

	public DoubleQuery asDoubleQuery(FlatMapper.DoubleMapper<N> mapper) {
		return doubleQuery(mapper);
	}

	public DoubleQuery doubleQuery(FlatMapper.DoubleMapper<N> mapper) {
		return new DoubleQuery(pipeline.flatMap(mapper));
	}

	/**
	 * Returns a plain Stream rather than a query, for results that need not be numbers.
	 */
	public <R> Stream<R> flatMap(FlatMapper<N, R> mapper) {
		return pipeline.flatMap(mapper);
	}

	public <R> Stream<R> map(Transformer<N, R> mapper) {
		return pipeline.map(mapper);
	}

	public ByteQuery byteQuery(Transformer.ByteTransformer<N> mapper) {
		// Same pattern as the flat-map builders, but through pipeline.map, so each input element
		// maps to one output element.
		return new ByteQuery(pipeline.map(mapper));
	}

	public ShortQuery shortQuery(Transformer.ShortTransformer<N> mapper) {
		return new ShortQuery(pipeline.map(mapper));
	}

	public IntQuery intQuery(Transformer.IntegerTransformer<N> mapper) {
		return new IntQuery(pipeline.map(mapper));
	}

	public LongQuery longQuery(Transformer.LongTransformer<N> mapper) {
		return new LongQuery(pipeline.map(mapper));
	}

	public FloatQuery floatQuery(Transformer.FloatTransformer<N> mapper) {
		return new FloatQuery(pipeline.map(mapper));
	}

	public DoubleQuery doubleQuery(Transformer.DoubleTransformer<N> mapper) {
		return new DoubleQuery(pipeline.map(mapper));
	}

	public NF top(int max) {
		pipeline = pipeline.skip(max);
		return self;
	}

	/**
	 * 将流中的重复项移除
	 */
	public NF distinct() {
		pipeline = pipeline.distinct();
		return self;
	}

	/**
	 * 将流中超过max的部分丢弃
	 */
	public NF bottom(int max) {
		pipeline = pipeline.limit(max);
		return self;
	}

	@SuppressWarnings("unchecked")
	public Result<N> min() {
		// Obtains the minimum by sorting in the Stream's default order and taking the first
		// element; the sorted stream is not stored, so pipeline keeps its previous steps.
		return pipeline.sorted().findFirst();
	}

	@SuppressWarnings("unchecked")
	public Result<N> trimmedMin() {
		return pipeline.sorted().findFirst();
	}

	@SuppressWarnings("unchecked")
	public Result<N> max() {
		// Takes the last element after sorting, so with 3, 9 and 5 the result holds 9.
		return pipeline.sorted().findLast();
	}

	@SuppressWarnings("unchecked")
	public Result<N> trimmedMax() {
		return pipeline.sorted().findLast();
	}

	public NF sorted() {
		// Unlike min and max, this stores the sorted stream in pipeline, so later steps see the
		// elements in order.
		pipeline = pipeline.sorted();
		return self;
	}

	/**
	 * 计算流中元素的总和
	 *
	 * @return 元素的总和
	 */
	public abstract N sum();

	/**
	 * 自然排序
	 */
	public NF sortedNatural() {
		return sortedBy(null);
	}

	/**
	 * 自定义排序
	 */
	public NF sortedBy(Comparator<N> comparator) {
		// The comparator goes straight to Stream.sorted; sortedNatural calls this with null.
		pipeline = pipeline.sorted(comparator);
		return self;
	}

	public NF filter(Filter<N> filter) {
		// Because pipeline is reassigned, filters applied in turn combine: filter(a).filter(b)
		// keeps only elements passing both.
		pipeline = pipeline.filter(filter);
		return self;
	}

	public NF consume(ValueSink<N> consumer) {
		// Uses peek, so the sink sees each element passing through while the elements flow on
		// unchanged to later steps.
		pipeline = pipeline.peek(consumer);
		return self;
	}

	public <K, V> Map<K, V> groupBy(MapConsumer<N, K, V> mapper) {
		// Terminal step: the MapConsumer decides keys and values, and Stream.toMap builds the Map.
		return pipeline.toMap(mapper);
	}

	/**
	 * 按批大小将stream中的元素分隔为list
	 */
	public Stream<List<N>> chunk(int batchSize) {
		// Returns a Stream of lists rather than a query, since its elements are no longer single
		// numbers.
		return pipeline.batch(batchSize);
	}

	public List<N> toList() {
		return pipeline.toList();
	}

	public Set<N> toSet() {
		return pipeline.toSet();
	}

	public abstract N[] toArray();

	public <R> R reduce(R identifier, Accumulator<N, R> accumulator) {
		// Folds from the caller's start value; each subclass's sum passes a zero of its own type
		// here.
		return pipeline.fold(identifier, accumulator);
	}

	/**
	 * 以null为初始值，将流中的元素归约为一个值
	 *
	 * @param accumulator 如 (a , b)->a+b
	 * @return 归约的结果
	 */
	public <R> R reduce(Accumulator<N, R> accumulator) {
		// Starting from null means the accumulator must accept a null acc; sum() passes a zero
		// instead, because its accumulators unbox acc and a null would throw there.
		return reduce(null, accumulator);
	}

	/**
	 * 计算流中元素的平均值
	 *
	 * @return 平均值，流为空时结果中的值为null
	 */
	public abstract Result<Double> average();

	/**
	 * 流中的元素个数
	 *
	 * @return items总数
	 */
	public int count() {
		return pipeline.count();
	}

	public boolean isEmpty() {
		return !pipeline.hasAny();
	}

	/**
	 * 遍历流中的元素
	 */
	public void forEach(Consumer<N> consumer) {
		pipeline.forEach(consumer);
	}


	/**
	 * Byte version: sum keeps byte arithmetic while average widens to double.
	 */
	public static class ByteQuery extends NumberQuery<Byte, ByteQuery> {

		ByteQuery(Stream<Byte> pipeline) {
			super(pipeline);
		}

		@Override
		public Byte[] toArray() {
			List<Byte> list = toList();
			// An empty list gives a new zero-length array; otherwise the elements are copied into
			// an array sized to the list.
			return list.isEmpty() ? new Byte[0] : list.toArray(new Byte[list.size()]);
		}

		@Override
		public Byte sum() {
			// Accumulates in byte, so the total wraps: 100 + 100 gives (byte) 200 = -56.
			return reduce((byte) 0, new Accumulator<Byte, Byte>() {
				@Override
				public Byte accumulate(Byte input, Byte acc) {
					return (byte) (input + acc);
				}
			});
		}

		@Override
		public Result<Double> average() {
			// Collects the pipeline into a list first, because both the total and the element
			// count are needed.
			final List<Byte> list = toList();
			if (list.isEmpty()) {
				// Empty input yields a Result holding null rather than dividing 0.0 by 0, which
				// would give NaN.
				return new Result<Double>(null);
			}
			// Sums as double starting from 0.0, so there is no byte wrap: 100 and 100 give 200.0 /
			// 2 = 100.0, while sum() returns -56.
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Byte, Double>() {
				@Override
				public Double accumulate(Byte input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

	public static class ShortQuery extends NumberQuery<Short, ShortQuery> {

		ShortQuery(Stream<Short> pipeline) {
			super(pipeline);
		}

		@Override
		public Short[] toArray() {
			List<Short> list = toList();
			return list.isEmpty() ? new Short[0] : list.toArray(new Short[list.size()]);
		}

		@Override
		public Short sum() {
			return reduce((short) 0, new Accumulator<Short, Short>() {
				@Override
				public Short accumulate(Short input, Short acc) {
					// Wraps at short range: 30000 + 30000 = 60000 becomes 60000 - 65536 = -5536.
					return (short) (input + acc);
				}
			});
		}

		@Override
		public Result<Double> average() {
			final List<Short> list = toList();
			if (list.isEmpty()) {
				return new Result<Double>(null);
			}
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Short, Double>() {
				@Override
				public Double accumulate(Short input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

	public static class IntQuery extends NumberQuery<Integer, IntQuery> {

		IntQuery(Stream<Integer> pipeline) {
			super(pipeline);
		}

		@Override
		public Integer[] toArray() {
			List<Integer> list = toList();
			return list.isEmpty() ? new Integer[0] : list.toArray(new Integer[list.size()]);
		}

		@Override
		public Integer sum() {
			return reduce(0, new Accumulator<Integer, Integer>() {
				@Override
				public Integer accumulate(Integer input, Integer acc) {
					// int addition overflows without error: Integer.MAX_VALUE + 1 gives
					// Integer.MIN_VALUE.
					return input + acc;
				}
			});
		}

		@Override
		public Result<Double> average() {
			final List<Integer> list = toList();
			if (list.isEmpty()) {
				return new Result<Double>(null);
			}
			// Same list-then-fold scheme as ByteQuery; with 1, 2 and 4 the fold gives 7.0 and the
			// average is 7.0 / 3 ≈ 2.333.
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Integer, Double>() {
				@Override
				public Double accumulate(Integer input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

	/**
	 * 对Long类型数据进行操作
	 */
	public static class LongQuery extends NumberQuery<Long, LongQuery> {

		LongQuery(Stream<Long> pipeline) {
			super(pipeline);
		}

		@Override
		public Long[] toArray() {
			List<Long> list = toList();
			return list.isEmpty() ? new Long[0] : list.toArray(new Long[list.size()]);
		}

		@Override
		public Long sum() {
			return reduce(0L, new Accumulator<Long, Long>() {
				@Override
				public Long accumulate(Long input, Long acc) {
					// long addition wraps on overflow like int, only at a wider range.
					return input + acc;
				}
			});
		}

		@Override
		public Result<Double> average() {
			final List<Long> list = toList();
			if (list.isEmpty()) {
				return new Result<Double>(null);
			}
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Long, Double>() {
				@Override
				public Double accumulate(Long input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

	/**
	 * 对浮点型数据进行操作
	 */
	public static class FloatQuery extends NumberQuery<Float, FloatQuery> {

		FloatQuery(Stream<Float> pipeline) {
			super(pipeline);
		}

		@Override
		public Float[] toArray() {
			List<Float> list = toList();
			return list.isEmpty() ? new Float[0] : list.toArray(new Float[list.size()]);
		}

		@Override
		public Float sum() {
			return reduce(0.0f, new Accumulator<Float, Float>() {
				@Override
				public Float accumulate(Float input, Float acc) {
					// The sum stays at float precision, while average below accumulates in double.
					return input + acc;
				}
			});
		}

		@Override
		public Result<Double> average() {
			final List<Float> list = toList();
			if (list.isEmpty()) {
				return new Result<Double>(null);
			}
			// Each Float widens to double before it is added, so the average is computed at double
			// precision.
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Float, Double>() {
				@Override
				public Double accumulate(Float input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

	/**
	 * 对双精度浮点型数据进行操作
	 */
	public static class DoubleQuery extends NumberQuery<Double, DoubleQuery> {

		DoubleQuery(Stream<Double> pipeline) {
			super(pipeline);
		}

		@Override
		public Double[] toArray() {
			List<Double> list = toList();
			return list.isEmpty() ? new Double[0] : list.toArray(new Double[list.size()]);
		}

		@Override
		public Double sum() {
			return reduce(0.0, new Accumulator<Double, Double>() {
				@Override
				public Double accumulate(Double input, Double acc) {
					return input + acc;
				}
			});
		}

		@Override
		public Result<Double> average() {
			final List<Double> list = toList();
			if (list.isEmpty()) {
				return new Result<Double>(null);
			}
			return new Result<Double>(Stream.fromIterable(list).fold(0.0, new Accumulator<Double, Double>() {
				@Override
				public Double accumulate(Double input, Double acc) {
					return acc + input;
				}
			}) / list.size());
		}
	}

}
